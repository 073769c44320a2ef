/*
 * Receives completion messages for a feedback send and, on failure, resubmits through the
 * controller while the try limit and needTryAgain allow it.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import android.os.Message;

import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.MessageCallback;

final class FeedbackControllerHandler implements MessageCallback {

	final FeedbackController controller;

	FeedbackControllerHandler(FeedbackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onMessage(Message msg) {
		if (FeedbackReporter.reportCompleteWhat == msg.what) {
			StringBuilder builder = new StringBuilder();
			builder.append("MSG_SEND_FEED_BACK_COMPLETE error=").append(msg.arg1);
			// An arg1 of 0 counts as success and stores has_feedback as true in ConfigManager; any
			// other value is treated as an error.
			if (msg.arg1 == 0) {
				ConfigManager.getInstance().setValue("has_feedback", Boolean.valueOf(true));
			} else {
				StringBuilder errorBuilder = new StringBuilder();
				errorBuilder.append("submit to server fail error =").append(msg.arg1)
						.append(",mTryTime=").append(controller.tryTimes)
						.append(",mNeedTryAgain=")
						.append(controller.needTryAgain);
				// A retry reuses the comments, mail and qq stored by the last submitFeedback call.
				if (controller.tryTimes < FeedbackController.MAX_TRY_TIMES
						&& controller.needTryAgain) {
					// submit to server again
					controller.submitFeedback(controller.comments,
							controller.mail, controller.qq);
				}
			}
		}
	}

}
