/*
 * Checks that the application installs CrashReporter as the default uncaught exception handler.
 * After the reporter is initialised again over a recording handler, an exception thrown on a fresh
 * thread must do two things. It must leave a .log file under the crash folder holding the message
 * and versionName, and it must be handed unchanged to the handler that was in place before init.
 */
package com.cyvolio.downloadprovider.platform.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.config.FileConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	@Test
	public void uncaughtExceptionLeavesACrashLogAndGoesOnToThePreviousHandler() throws Exception {
		AppRunner.launch();
		assertTrue("the application installs the crash reporter",
				Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
		// The handler that was there before: here one that keeps what it gets, in place of the
		// system's, which would end the process.
		final Throwable[] handedOn = new Throwable[1];
		// Set before init so that the recording handler is the one in place when init runs.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		CrashReporter.getInstance().init(RuntimeEnvironment.getApplication(), null);

		RuntimeException crash = new IllegalStateException("stats crash probe");
		Thread thread = new Thread(() -> {
			throw crash;
		});
		thread.start();
		// The uncaught exception is dispatched on the dying thread itself, so join makes the
		// handlers finish before the assertions read their results.
		thread.join();

		assertSame(crash, handedOn[0]);
		File[] logs = new File(FileConfig.getBasePath() + "ThunderCrash/").listFiles();
		boolean found = false;
		// Any log file in the folder may match, so one from an earlier crash with the same text
		// would also pass.
		for (File log : logs) {
			String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			found |= log.getName().endsWith(".log") && text.contains("stats crash probe")
					&& text.contains("versionName");
		}
		assertTrue("a crash log holds the exception", found);
	}
}
