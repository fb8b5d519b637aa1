/*
 * Holds one AppServer for the whole test run, plus waitFor, which drives Robolectric's paused main
 * looper while background threads work. start is synchronized and only starts the server once. The
 * first call binds a port and publishes the address in the yiwu.server system property; later
 * calls return the same server.
 */
package yiwu;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in for the tests: started once, in-process on a free port, with the app's
 * yiwu.server setting pointed at it.
 */
public final class TestServer {

	private static AppServer server;

	private TestServer() {
	}

	public static synchronized AppServer start() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port.
				server = AppServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// The property is set only on the first start. A test that changes it must set it back
			// itself, as a later start call will not.
			System.setProperty("yiwu.server", server.getAddress());
		}
		return server;
	}

	/**
	 * Runs the main looper (and its delayed messages) until the condition holds, while the app's
	 * background work goes on; fails after ten seconds.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// The deadline is checked only between polls, so a condition may run slightly past ten
			// seconds before failing.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			// Each round idles the looper by 50 ms of simulated time, running delayed messages
			// that fall due, then sleeps 20 ms of real time so other threads can progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A final idle runs whatever was queued when the condition came true, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
