/*
 * Robolectric tests of the two full-screen picture viewers. The first is opened from a check-in
 * with a file path; it saves the picture to external storage and closes on a tap. The second is
 * opened from a member's page; it shows their head picture and name and closes on Back. Before
 * each test the local test server is started and the tourist is cleared, and only then is the
 * entrance screen set up, so every test starts logged out. One helper writes a real JPEG so the
 * viewer has a decodable file, and another checks that the gallery holds exactly one picture.
 */
package yiwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.personal.TouristInformationActivityfornewui;
import yiwu.activity.personal.ViewMemberTest;
import yiwu.app.MyApp;
import yiwu.util.imageview.MyGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setTourist(null);
		Robolectric.buildActivity(EntranceActivity.class).setup();
	}

	/**
	 * Writes a blank 640×480 RGB image as JPEG at the given path and returns the same file. Parent
	 * directories are created first so the write does not fail on a missing folder.
	 */
	private static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private static MyGallery gallery(Activity screen) {
		MyGallery gallery = (MyGallery) screen.findViewById(R.id.gallery);
		// Both viewers are opened with a single picture, so an adapter count other than one fails
		// here rather than in a later step.
		assertEquals(1, gallery.getAdapter().getCount());
		return gallery;
	}

	@Test
	public void showsACheckInPhotoFullScreenSavesItAndClosesOnATap() throws Exception {
		File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "checkin_1.jpg"));
		// as a check-in's page opens its photo
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreamActivity.class)
				.putExtra("TAG", "CheckInDetailActivity").putExtra("filePath", photo.getPath()).putExtra("position", 2);
		// The extras mimic what the check-in page sends: the caller's tag, the picture's path and
		// a position.
		FullScreamActivity screen = Robolectric.buildActivity(FullScreamActivity.class, intent).setup().get();
		MyGallery gallery = gallery(screen);
		screen.findViewById(R.id.save).performClick();
		assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
		// Saving copies the picture, under its own file name, into the dalnovioDownload folder of
		// external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "dalnovioDownload/checkin_1.jpg").isFile());

		// A down and an up 40 ms apart at the same point form one short tap rather than a drag.
		// waitFor then polls until the activity reports it is finishing.
		long now = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 20, 20, 0));
		TestServer.waitFor(screen::isFinishing);
	}

	@Test
	public void showsAMembersHeadPictureFromTheirPage() throws Exception {
		long id = ViewMemberTest.member("小赵", "/upload/travel/sample1.jpg");
		TouristInformationActivityfornewui page = ViewMemberTest.page(id).get();
		// The portrait is tapped only once the loaded name is on screen, so the click acts on the
		// member's data and not on an empty page.
		TestServer.waitFor(() -> "小赵".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
		page.findViewById(R.id.miv_portrait).performClick();
		Intent toPortrait = shadowOf(page).getNextStartedActivity();
		assertEquals("小赵", toPortrait.getStringExtra("username"));
		// where the page keeps the member's head picture once it has downloaded it
		File cached = new File(toPortrait.getStringExtra("filePath"));
		// Polls until the file decodes as a bitmap, so the viewer is not built before the download
		// has landed. The finally block deletes the file so a later run does not find a cached
		// copy.
		TestServer.waitFor(() -> BitmapFactory.decodeFile(cached.getPath()) != null);
		try {
			PortraitViewScreanActivity portrait = Robolectric.buildActivity(PortraitViewScreanActivity.class, toPortrait)
					.setup().get();
			gallery(portrait);
			assertEquals("小赵", ((TextView) portrait.findViewById(R.id.username_view)).getText().toString());
			// A Back key-down alone is enough to make the viewer finish.
			portrait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(portrait.isFinishing());
		} finally {
			cached.delete();
		}
	}
}
