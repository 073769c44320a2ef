/*
 * Submits a feedback report, then reads it back through FeedbackReplyBox until the stub server has
 * stored it with a reply. It checks the stored text, the unread count, and that reportReaded
 * clears the count at once and on the server. fetch() resets the reply box each time, so every
 * read is a fresh request.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cyvolio.downloadprovider.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private static void idle(long millis) throws InterruptedException {
		// Sleeps in real time first so background requests can finish, then runs what they posted
		// to the main looper.
		Thread.sleep(millis);
		ShadowLooper.idleMainLooper();
	}

	/** The user's reports and their replies as the reply box reads them from the server. */
	private static List<FeedbackMessage> fetch() throws InterruptedException {
		final List<List<FeedbackMessage>> got = new ArrayList<List<FeedbackMessage>>();
		// Resetting the singleton means a new box and a new request each time, rather than a box
		// an earlier call left behind.
		FeedbackReplyBox.resetInstance();
		FeedbackReplyBox box = FeedbackReplyBox.getInstance();
		box.addListener(new FeedbackReplyListener() {
			@Override
			public void onEmpty() {
				got.add(new ArrayList<FeedbackMessage>());
			}

			@Override
			public void onReplies(List<FeedbackMessage> replies, int errorCode) {
				assertEquals(0, errorCode);
				// The replies are copied into a new list before being kept.
				got.add(new ArrayList<FeedbackMessage>(replies));
			}
		});
		box.requestReplies();
		// Waits up to 500 turns of 10 ms, then asserts that exactly one answer came, either empty
		// or the replies.
		for (int i = 0; i < 500 && got.isEmpty(); i++) {
			idle(10);
		}
		assertEquals(1, got.size());
		return got.get(0);
	}

	@Test
	public void submittedFeedbackGetsAReplyThatIsReadOnce() throws Exception {
		AppRunner.launch();
		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted before submitting.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		new FeedbackController(app).submitFeedback("download stops at 99% & stays", "user@mail.example", "12345");

		List<FeedbackMessage> messages = fetch();
		// Refetches up to 100 times, 50 ms apart, until the submitted report is stored.
		for (int i = 0; i < 100 && messages.isEmpty(); i++) {
			idle(50);
			messages = fetch();
		}
		assertEquals(1, messages.size());
		FeedbackMessage message = messages.get(0);
		// The "&" in the submitted text is stored as "#".
		assertEquals("download stops at 99% # stays", message.getContent());
		assertEquals(1, message.getReplies().size());
		assertTrue(message.getReplies().get(0).getContent().contains("download stops at 99% # stays"));
		assertEquals(1, FeedbackReplyBox.countUnread(messages));

		// reportReaded clears the unread count in the given list at once. The loop below refetches
		// until the server's copy is read too.
		FeedbackReporter.reportReaded(messages, app);
		assertEquals(0, FeedbackReplyBox.countUnread(messages));
		List<FeedbackMessage> again = fetch();
		for (int i = 0; i < 100 && FeedbackReplyBox.countUnread(again) > 0; i++) {
			idle(50);
			again = fetch();
		}
		assertEquals(1, again.size());
		assertEquals(0, FeedbackReplyBox.countUnread(again));
	}
}
