package yiwu.launch;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: opens a screen (EntranceActivity, or the class
 * named as the first argument), lets it settle, prints the texts it shows and writes a PNG of it
 * (the second argument, default target/screen.png). The app talks to the server stand-in, started
 * here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Settings go through system properties because Robolectric loads Start again in its sandbox
	 * class loader, where static fields set here would not be seen.
	 */
	public static void main(String[] args) throws IOException {
		// Port 0 lets the system pick a free port; getAddress reports the one chosen.
		AppServer server = AppServer.start(0);
		System.setProperty("yiwu.server", server.getAddress());
		System.out.println("== app server stand-in: " + server.getAddress());
		if (args.length > 0)
			System.setProperty("start.screen", args[0]);
		if (args.length > 1)
			System.setProperty("start.png", args[1]);
		// JUnitCore makes its own instance of Start, so show() gets its settings only from the
		// properties set above.
		org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void show() throws Exception {
		String name = System.getProperty("start.screen", "yiwu.activity.EntranceActivity");
		// A device's media player reads a clip's length from its file; Robolectric's is told one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A name that is not on the class path throws ClassNotFoundException, and a class that is
		// not an Activity throws ClassCastException from asSubclass.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		if (activity instanceof TabActivity)
			showCurrentTab((TabActivity) activity);
		// Each of the 30 rounds runs 100 ms of main-looper time and then sleeps 100 ms of real
		// time. The sleep gives work on other threads time to finish, and the next idle runs
		// whatever they posted to the main looper.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name);
		printTexts(root);
		// createBitmap rejects a zero width or height, so a decor view that was never laid out
		// still yields a 1 x 1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		// The class's NATIVE graphics mode is what makes this draw put real pixels into the
		// bitmap.
		root.draw(new Canvas(bitmap));
		String png = System.getProperty("start.png", "target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== picture: " + png);
	}

	/**
	 * Robolectric keeps a TabHost's tabs without starting their activities; a device's host starts
	 * the current tab's activity and shows its window in the tab content, and so does this.
	 */
	private static void showCurrentTab(TabActivity activity) {
		// The current spec's content intent is the one a device would start for the visible tab.
		Intent intent = shadowOf(shadowOf(activity.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity tab = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		ViewGroup content = (ViewGroup) tab.findViewById(android.R.id.content);
		View view = content.getChildAt(0);
		// The view must leave its parent first, because addView throws for a view that already has
		// one.
		content.removeView(view);
		((ViewGroup) activity.findViewById(android.R.id.tabcontent)).addView(view);
	}

	/**
	 * A ClassNotFoundException is wrapped in an unchecked exception so callers need no throws
	 * clause. An intent without a component fails with a NullPointerException.
	 */
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Walks the tree in order, parents before children. A view that is not shown (it or an
	 * ancestor is not VISIBLE, or it is detached) is skipped with all its children.
	 */
	private static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts are trimmed, so "  一区 " prints as "一区", and blank ones print nothing.
			if (text != null && text.toString().trim().length() > 0)
				System.out.println(text.toString().trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				printTexts(group.getChildAt(i));
		}
	}
}
