/*
 * Applies a finished reply-list fetch. For what 4000 it appends the parsed messages, sets state 2
 * and notifies listeners with the error code from arg1.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;

import java.util.List;

final class FeedbackReplyBoxHandler implements MessageCallback {
	final FeedbackReplyBox box;

	FeedbackReplyBoxHandler(FeedbackReplyBox box) {
		this.box = box;
	}

	@Override
	public final void onMessage(Message msg) {
		switch (msg.what) {
		case 4000: // 获取回复列表完成
			if (null != msg.obj) {
				List<FeedbackMessage> replies = (List<FeedbackMessage>) msg.obj;
				box.messages.addAll(replies);
			}
			// State 2 is set even when obj is null or arg1 reports an error, so listeners still
			// get onReplies with that code.
			box.state = 2;
			box.notifyListeners(msg.arg1);
			break;
		}

	}

}
