package com.cyvolio.downloadprovider.commonview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The download list's "delete files too" choice reaches the confirm listener; a cancel button
 * without its own listener cancels the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialog2Test {

	@Test
	public void checkboxChoiceReachesConfirmListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final ConfirmDialog2 dialog = new ConfirmDialog2(activity);
		final boolean[] seen = new boolean[] { true, false };
		dialog.showCheckBox();
		dialog.checkCheckBox();
		dialog.setConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				seen[0] = dialog.isChecked();
				seen[1] = true;
				d.dismiss();
			}
		});
		dialog.show();
		dialog.findViewById(R.id.ui_dialog_checkbox).performClick();
		dialog.findViewById(R.id.ui_dialog_right).performClick();
		assertTrue(seen[1]);
		assertFalse(seen[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelWithoutListenerCancels() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConfirmDialog dialog = new ConfirmDialog(activity);
		final int[] cancels = new int[1];
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancels[0]++;
			}
		});
		dialog.show();
		dialog.findViewById(R.id.ui_dialog_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, cancels[0]);
		assertFalse(dialog.isShowing());
	}
}
