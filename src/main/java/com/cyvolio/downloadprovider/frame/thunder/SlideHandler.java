/*
 * Drives SlideText rotation: each delivery of the message code locks the shared message list, then
 * either stops rotation or shows the next entry.
 */
package com.cyvolio.downloadprovider.frame.thunder;

import android.os.Handler;
import android.os.Message;

/**
 * 文字自动滚动处理
 */
final class SlideHandler extends Handler {

	final SlideText slideText;

	SlideHandler(SlideText slideText) {
		this.slideText = slideText;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 64289527:
			synchronized (slideText.messages) {
				// No messages stops rotation; exactly one is shown statically with two trailing
				// spaces, e.g. "News" becomes "News  ".
				if (slideText.messages.size() <= 0)
					slideText.stopSlide();
				else if (slideText.messages.size() < 2) {
					slideText.stopSlide();
					String onelineStr = "";
					int size = 0;
					synchronized (slideText.messages) {
						for (int i = 0; i < slideText.messages.size()
								&& size < 3; i++, size++) {
							onelineStr = onelineStr
									+ slideText.messages.get(i) + "  ";
						}
					}
					slideText.setCurrentText(onelineStr);
				} else {
					// With two or more, the index wraps, e.g. index 2 of three returns to 0, and a
					// resend after 4 seconds continues the cycle.
					if (slideText.resetPending) {
						slideText.currentIndex = 0;
						slideText.resetPending = false;
					} else if (slideText.currentIndex >= (slideText.messages.size() - 1))
						slideText.currentIndex = 0;
					else
						slideText.currentIndex++;
					slideText.setText(slideText.messages
							.get(slideText.currentIndex));
					slideText.handler.removeMessages(64289527);
					slideText.handler.sendEmptyMessageDelayed(64289527, 4000L);
				}
			}
		}
	}

}
