/*
 * Builds a dialog from the ui_dialog_confirm layout and sends both button clicks through its own
 * onClick. onClick calls the stored listener for the clicked button or, when there is none, falls
 * back to dismiss or cancel. The setters only change views or store listeners, so they can be
 * called before or after show. A later listener replaces an earlier one, and setting null brings
 * back the default. Subclasses in this package reach the views through the package-visible fields.
 */
package com.cyvolio.downloadprovider.commonview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * A question with two buttons: cancel on the left, confirm on the right, and an optional title,
 * icon and checkbox. A button's listener gets the click and dismisses the dialog itself; without
 * a listener, confirm dismisses and cancel cancels (which reaches the OnCancelListener).
 * Screens call the same setter by several names; the names below all lead to one of them.
 */
public class ConfirmDialog2 extends BaseDialog implements View.OnClickListener {
	/**
	 * Package-visible, so InfoDialog and XLTwoButtonDialog can change these views directly.
	 */
	final TextView titleView;
	final ImageView iconView;
	final TextView contentView;
	final CheckBox checkBox;
	final Button leftButton;
	final Button rightButton;
	private DialogInterface.OnClickListener leftListener;
	private DialogInterface.OnClickListener rightListener;

	public ConfirmDialog2(Context context) {
		super(context, R.style.bt_dialog);
		setContentView(R.layout.ui_dialog_confirm);
		titleView = (TextView) findViewById(R.id.ui_dialog_title);
		iconView = (ImageView) findViewById(R.id.ui_dialog_icon);
		contentView = (TextView) findViewById(R.id.ui_dialog_content);
		checkBox = (CheckBox) findViewById(R.id.ui_dialog_checkbox);
		leftButton = (Button) findViewById(R.id.ui_dialog_left);
		rightButton = (Button) findViewById(R.id.ui_dialog_right);
		// Both buttons share this dialog as their click handler; onClick tells them apart by
		// identity.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the right button is handled as the left one, because only these
		// two buttons use this handler.
		if (v == rightButton) {
			if (rightListener != null) {
				// The listener receives this dialog and BUTTON_POSITIVE; the dialog stays open
				// unless the listener closes it.
				rightListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			} else {
				dismiss();
			}
		} else if (leftListener != null) {
			leftListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		} else {
			// Unlike dismiss, cancel also triggers the OnCancelListener before the dialog closes.
			cancel();
		}
	}

	public void initTitle() {
		// Only shows the title; its text is whatever the layout or setTitleText gave it.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
		initTitle();
	}

	/** The title and the checkbox, for a question with an option. */
	public void prepareLayout() {
		initTitle();
		showCheckBox();
	}

	public void setContent(String text) {
		contentView.setText(text);
	}

	public void setContentText(String text) {
		setContent(text);
	}

	public void setMessage(String text) {
		setContent(text);
	}

	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
		// The icon view becomes visible only once an icon is set; passing null leaves it visible
		// but empty.
		iconView.setVisibility(View.VISIBLE);
	}

	public void showCheckBox() {
		checkBox.setVisibility(View.VISIBLE);
	}

	public void setCheckBoxText(String text) {
		checkBox.setText(text);
	}

	public void checkCheckBox() {
		checkBox.setChecked(true);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	public void setCancelText(String text) {
		setLeftButtonText(text);
	}

	public void setCancelButtonText(String text) {
		setLeftButtonText(text);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public void setConfirmText(String text) {
		setRightButtonText(text);
	}

	public void setConfirmButtonText(String text) {
		setRightButtonText(text);
	}

	public void setLeftButtonListener(DialogInterface.OnClickListener listener) {
		// Only stored here; it is used on the next left-button click, and null brings back the
		// cancel default.
		leftListener = listener;
	}

	public void setCancelListener(DialogInterface.OnClickListener listener) {
		setLeftButtonListener(listener);
	}

	public void setCancelButtonListener(DialogInterface.OnClickListener listener) {
		setLeftButtonListener(listener);
	}

	public void setRightButtonListener(DialogInterface.OnClickListener listener) {
		// Only stored here; it is used on the next right-button click, and null brings back the
		// dismiss default.
		rightListener = listener;
	}

	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		setRightButtonListener(listener);
	}

	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		setRightButtonListener(listener);
	}

	public void setConfirmButtonListener(DialogInterface.OnClickListener listener) {
		setRightButtonListener(listener);
	}
}
