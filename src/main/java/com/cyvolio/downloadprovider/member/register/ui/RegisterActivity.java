/*
 * Drives a two-step register form. Field listeners keep the input tidy, Next validates locally and
 * hands the account to RegisterManager, and the answers come back to RegisterHandler as messages
 * 900 to 903. A progress dialog and a disabled Next button cover each wait. The resend button on
 * the code step is locked by a Timer-driven countdown whose ticks arrive on timerHandler; back,
 * the reset button and onDestroy all stop that timer.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.register.service.RegisterManager;
import com.cyvolio.downloadprovider.pad.R;

import java.util.Timer;

/**
 * Register screen. Step one takes a mail address or mobile number (accountType 1 or 2), a name of
 * at most 10 bytes and a password; the account is checked (900) and a verify code asked for (901).
 * A mail account registers at once; a mobile number is checked for a binding (902) and step two
 * takes the 6-digit SMS code, with a 60-second countdown before a new one may be asked for.
 * A registered account (903) is kept for the login screen.
 */
public class RegisterActivity extends BaseActivity {
	private static final int COUNTDOWN_SECONDS = 60;
	/**
	 * Passed to RegisterManager in onCreate, so every server answer arrives here.
	 */
	Handler handler = new RegisterHandler(this);
	RegisterManager registerManager;
	/**
	 * 0 means the text is neither a mail address nor a mobile number, and checkFormAndAccount
	 * refuses to go on in that case.
	 */
	int accountType;
	boolean accountTypeLocked;
	/**
	 * Set when the code step is shown and cleared when back returns to the account step.
	 */
	boolean codeSent;
	EditText accountField;
	EditText nameField;
	EditText passwordField;
	EditText verifyCodeField;
	View accountClearButton;
	View nameClearButton;
	View passwordClearButton;
	View accountLine;
	View nameLine;
	View passwordLine;
	View verifyCodeLine;
	ImageView passwordToggleImage;
	Button submitButton;
	Button sendCodeButton;
	TextView errorText;
	private View accountStep;
	private View codeStep;
	private ProgressDialog progressDialog;
	/**
	 * Non-null exactly while a countdown runs; stopCountdown relies on this to act only once.
	 */
	private Timer timer;
	private int secondsLeft;
	/**
	 * Bound to the looper of the thread that builds the activity, so tick messages may update the
	 * button from there.
	 */
	final Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick lowers secondsLeft first: starting from 60, the first tick shows 59, and
			// the sixtieth reaches 0 and stops the countdown. Other what values are ignored.
			if (msg.what == 10101010 && --secondsLeft > 0) {
				sendCodeButton.setText(getString(R.string.register_verifycode_phone_get_s, secondsLeft));
			} else if (msg.what == 10101010) {
				stopCountdown();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Created before the listeners are set, since Next uses it.
		registerManager = new RegisterManager(this, handler);
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.register);
		findViewById(R.id.titlebar_left).setOnClickListener(new BackClickListener(this));
		accountStep = findViewById(R.id.register_account_step);
		codeStep = findViewById(R.id.register_code_step);
		accountField = (EditText) findViewById(R.id.register_account_et);
		nameField = (EditText) findViewById(R.id.register_name_et);
		passwordField = (EditText) findViewById(R.id.register_password_et);
		verifyCodeField = (EditText) findViewById(R.id.register_code_et);
		accountClearButton = findViewById(R.id.register_account_clear);
		nameClearButton = findViewById(R.id.register_name_clear);
		passwordClearButton = findViewById(R.id.register_password_clear);
		accountLine = findViewById(R.id.register_account_line);
		nameLine = findViewById(R.id.register_name_line);
		passwordLine = findViewById(R.id.register_password_line);
		verifyCodeLine = findViewById(R.id.register_code_line);
		passwordToggleImage = (ImageView) findViewById(R.id.register_password_toggle);
		submitButton = (Button) findViewById(R.id.register_next_btn);
		sendCodeButton = (Button) findViewById(R.id.register_send_code_btn);
		errorText = (TextView) findViewById(R.id.register_error_tv);

		// Each field gets a watcher, a focus listener and a click listener; these listeners
		// receive this activity and act through its package-visible fields and static helpers.
		accountField.addTextChangedListener(new AccountInputWatcher(this));
		accountField.setOnFocusChangeListener(new SecondFieldFocusListener(this));
		accountField.setOnClickListener(new AccountFieldFocusClickListener(this));
		accountClearButton.setOnClickListener(new ClearAccountClickListener(this));
		nameField.addTextChangedListener(new ByteLimitTextWatcher(this));
		nameField.setOnFocusChangeListener(new FirstFieldFocusListener(this));
		nameField.setOnClickListener(new FirstFieldFocusClickListener(this));
		nameClearButton.setOnClickListener(new ClearFirstFieldClickListener(this));
		passwordField.addTextChangedListener(new ClearButtonWatcher(this));
		passwordField.setOnFocusChangeListener(new ThirdFieldFocusListener(this));
		passwordField.setOnClickListener(new ErrorResetClickListener(this));
		passwordField.setOnEditorActionListener(new EditorActionListener(this));
		passwordToggleImage.setOnClickListener(new PasswordVisibilityToggleListener(this));
		submitButton.setOnClickListener(new NextStepClickListener(this));
		verifyCodeField.addTextChangedListener(new EmptyTextWatcher(this));
		verifyCodeField.setOnClickListener(new ErrorClearClickListener(this));
		findViewById(R.id.register_code_clear).setOnClickListener(new VerifyCodeClearClickListener(this));
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		findViewById(R.id.register_submit_btn).setOnClickListener(new RegisterSubmitClickListener(this));
		findViewById(R.id.register_reset_btn).setOnClickListener(new ResetClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so no tick reaches a closed screen, and drops the dialog so it does
		// not outlive the window.
		stopCountdown();
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// System back behaves exactly like the reset button.
		resetClick();
	}

	final boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkAvailable(this);
	}

	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// Cleared even when the dialog is not showing, so the next showProgress starts fresh.
		progressDialog = null;
	}

	/** Back: from the code step to the account step, from the account step out of the screen. */
	final void resetClick() {
		if (codeStep.getVisibility() == View.VISIBLE) {
			// Stopping the countdown re-enables the send button; Next is enabled again because
			// checkFormAndAccount disabled it before the check.
			stopCountdown();
			codeSent = false;
			codeStep.setVisibility(View.GONE);
			accountStep.setVisibility(View.VISIBLE);
			submitButton.setEnabled(true);
		} else {
			finish();
		}
	}

	/** A new code was sent for the number: the code step with a fresh countdown. */
	final void showBindStep() {
		showCodeStep(this);
		// Started after the step is visible, so the resend button is already locked when the code
		// field appears.
		startCountdown(this);
	}

	/** Next: checks the form, then the account on the server. The last tip goes with its line's mark. */
	static void checkFormAndAccount(RegisterActivity activity) {
		clearError(activity);
		// The lines are reset first, so marks from the last attempt vanish before the checks run.
		for (View line : new View[] {activity.accountLine, activity.nameLine, activity.passwordLine}) {
			line.setBackgroundResource(R.drawable.register_editbox_line_bg);
		}
		String account = activity.accountField.getText().toString().trim();
		// Checks run in order and only the first failure is reported: account type, then empty
		// name, then a trimmed password length of 6 to 16, so 5 or 17 characters fail.
		if (activity.accountType == 0) {
			activity.showFieldError(activity.accountField, activity.accountLine, R.string.register_error_account_format);
		} else if (activity.nameField.getText().toString().trim().length() == 0) {
			activity.showFieldError(activity.nameField, activity.nameLine, R.string.register_error_name_empty);
		} else if (activity.passwordField.getText().toString().trim().length() < 6
				|| activity.passwordField.getText().toString().trim().length() > 16) {
			activity.showFieldError(activity.passwordField, activity.passwordLine, R.string.register_error_password_length);
		} else if (!activity.isNetworkAvailable()) {
			// With no network only the tip is shown; no field is marked and Next stays enabled.
			activity.errorText.setText(R.string.register_error_network);
		} else {
			// Next stays disabled from here on; resetClick is one place that enables it again.
			activity.submitButton.setEnabled(false);
			showProgress(activity, R.string.register_msg_checking_waiting);
			activity.registerManager.checkAccount(account);
		}
	}

	/** Focus first: a field's focus listener clears the error it finds. */
	private void showFieldError(EditText field, View line, int textId) {
		field.requestFocus();
		errorText.setText(textId);
		line.setBackgroundResource(R.drawable.register_exception_bg);
	}

	static void showProgress(RegisterActivity activity, int textId) {
		activity.dismissProgress();
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it and only
		// dismissProgress removes it; the earlier dismissProgress call keeps at most one open.
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(textId), true, false);
	}

	/**
	 * Hides the keyboard for the window that holds the given view.
	 */
	static void hideSoftInput(RegisterActivity activity, View view) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	static void showError(RegisterActivity activity, String text) {
		activity.errorText.setText(text);
	}

	/** Registered: the login screen shows the account next time. */
	static void onRegistered(RegisterActivity activity) {
		activity.dismissProgress();
		// The trimmed account is handed to LoginManager before the screen closes with RESULT_OK.
		LoginManager.getInstance().setAccount(activity.accountField.getText().toString().trim());
		ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.register_success));
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	/** The code step for the number. */
	static void showCodeStep(RegisterActivity activity) {
		activity.codeSent = true;
		activity.accountStep.setVisibility(View.GONE);
		activity.codeStep.setVisibility(View.VISIBLE);
		// Focus goes to the code field so typing can start at once.
		activity.verifyCodeField.requestFocus();
	}

	/** The countdown before a new code may be asked for. */
	static void startCountdown(RegisterActivity activity) {
		// Stopping first keeps a repeated call from leaving two timers ticking.
		activity.stopCountdown();
		activity.secondsLeft = COUNTDOWN_SECONDS;
		activity.sendCodeButton.setEnabled(false);
		activity.sendCodeButton.setText(activity.getString(R.string.register_verifycode_phone_get_s, COUNTDOWN_SECONDS));
		activity.timer = new Timer();
		// The first tick comes after one second, then one every second.
		activity.timer.schedule(new TickTimerTask(activity), 1000L, 1000L);
	}

	static void clearError(RegisterActivity activity) {
		activity.errorText.setText("");
	}

	private void stopCountdown() {
		// Does nothing when there is no timer, so the button is reset only once; it ends enabled,
		// white and showing its plain get-code text.
		if (timer != null) {
			timer.cancel();
			timer = null;
			sendCodeButton.setEnabled(true);
			sendCodeButton.setTextColor(0xffffffff);
			sendCodeButton.setText(R.string.register_verifycode_phone_get_ns);
		}
	}
}
