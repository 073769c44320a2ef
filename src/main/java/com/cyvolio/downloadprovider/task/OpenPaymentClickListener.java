/*
 * Dialog button handler that closes the vip dialog and opens PaymentOrderActivity for the panel's
 * current task, returning its result to the panel's activity under request code 1.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvolio.downloadprovider.member.pay.ui.PaymentOrderActivity;

final class OpenPaymentClickListener implements DialogInterface.OnClickListener {
	final private TaskDetailPanel host;
	
	OpenPaymentClickListener(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if(null!=this.host.vipDialog){
			this.host.vipDialog.dismiss();
			TaskDetailPanel.clearVipDialog(this.host);
		}
		// The dialog is cleared first, so it is gone even when no activity remains to launch the
		// payment screen.
		if (this.host.activity != null) {
			final Intent intent = new Intent(this.host.activity, PaymentOrderActivity.class);
			intent.putExtra("paystyle", 2);
			intent.putExtra("accelerate_task_id", this.host.taskInfo.mTaskId);
			this.host.activity.startActivityForResult(intent, 1);
		}
	}
}
