/*
 * Uploads pictures the way a member would: from the member centre's head and wall, from the
 * settings screen, from the older flow's UploadHeadActivity, and from the head prompt after
 * registering. takePicture plays the camera. It reads the output Uri from the intent the screen
 * started, writes a 320x240 JPEG there and returns RESULT_OK, so the screen must have asked with
 * EXTRA_OUTPUT. Setup points external storage at /sdcard, so a literal /sdcard path and one taken
 * from Environment reach the same folder.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
		// the storage the screens name both as /sdcard and through Environment, as on a device
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
	}

	/** Plays the camera or gallery the screen started: a picture where it asked for one, handed back. */
	static void takePicture(Activity screen) throws IOException {
		Intent asked = shadowOf(screen).getNextStartedActivity();
		// An intent without EXTRA_OUTPUT gives a null Uri here, and the line throws.
		File file = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The folders are created so the write succeeds even when the screen only named the file.
		file.getParentFile().mkdirs();
		// A new TYPE_INT_RGB image is all zero pixels, which is black, and that black is what the
		// centre is later checked to show.
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
		// No data intent is returned; the screen must read the file it asked for.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
	}

	@Test
	public void uploadsTheHeadPictureAndWallFromTheMemberCentreAndSettings() throws Exception {
		PersonalActivity centre = MemberCentreTest.openOwnCentre(LoginTest.account("secret1"), "secret1");
		// Waits until the member's details have loaded before tapping the photo.
		TestServer.waitFor(() -> !MemberCentreTest.text(centre, R.id.accountView).isEmpty());
		centre.findViewById(R.id.userPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		takePicture(centre);
		// The image path is set only after the upload is done.
		TestServer.waitFor(() -> MyApp.getLoginMemInfoDetail().getImage() != null);
		String head = MyApp.getLoginMemInfoDetail().getImage();
		// the centre shows the (black) picture uploaded, fetched back from the server
		TestServer.waitFor(() -> Screens.centreOf(centre.findViewById(R.id.userPhoto).getBackground()) == Color.BLACK);
		// with no default picture drawn over it
		assertNull(((ImageView) centre.findViewById(R.id.userPhoto)).getDrawable());
		// Both drawables are kept so identity checks can show which one the wall upload replaced.
		Drawable headShown = centre.findViewById(R.id.userPhoto).getBackground();
		Drawable wallShown = centre.findViewById(R.id.backImgView).getBackground();
		centre.findViewById(R.id.backImgView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		takePicture(centre);
		// The wall picture's preview shows on the wall; the head keeps its own.
		assertNotSame(wallShown, centre.findViewById(R.id.backImgView).getBackground());
		assertSame(headShown, centre.findViewById(R.id.userPhoto).getBackground());
		TestServer.waitFor(() -> MyApp.getLoginMemInfoDetail().getBackgroundWall() != null);
		// The wall is stored under its own path, apart from the head's.
		assertNotEquals(head, MyApp.getLoginMemInfoDetail().getBackgroundWall());
		assertEquals(head, MyApp.getLoginMemInfoDetail().getImage());

		centre.findViewById(R.id.modifyImageView).performClick();
		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.rl_choose_headimage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		takePicture(settings);
		settings.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor(settings::isFinishing);
		// Submitting settings after choosing a picture replaces the stored head.
		assertNotEquals(head, MyApp.getLoginMemInfoDetail().getImage());
	}

	@Test
	public void uploadsTheHeadPictureOfTheOlderLoginAfterLoginAndAfterRegistering() throws Exception {
		EditOlderProfileTest.logInOnTheOlderScreen(LoginTest.account("secret1"), "secret1");
		// A new account starts on the default head path.
		assertEquals("newImages/default_head.jpg", MyApp.getTourist().getPhotodir());
		// as the members nearby screen starts it for a member still on the default head
		UploadHeadActivity upload = Robolectric.buildActivity(UploadHeadActivity.class).setup().get();
		upload.findViewById(R.id.imageViewhead).performClick();
		// The second item of the chooser leads to a started intent with EXTRA_OUTPUT, as
		// takePicture needs.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		takePicture(upload);
		TestServer.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MyApp.getTourist().getPhotodir().startsWith("/upload/"));

		// Clears the tourist so that registering fills it anew.
		MyApp.setTourist(null);
		LoginActivity_Two screen = Robolectric.buildActivity(LoginActivity_Two.class, new Intent()).setup().get();
		// nanoTime keeps the e-mail new, and its hashCode makes a username that differs on each
		// run.
		String email = "h" + System.nanoTime() + "@mail.example";
		RegisterTest.register(screen, "头像" + email.hashCode(), email, "secret1");
		// The head picture view appears on the same screen only after registering succeeds.
		TestServer.waitFor(() -> screen.findViewById(R.id.imageViewhead) != null);
		screen.findViewById(R.id.imageViewhead).performClick();
		// The earlier upload already left a 上传成功 toast; clearing the toasts makes the wait below
		// see only the new upload's toast.
		ShadowToast.reset();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		takePicture(screen);
		TestServer.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MyApp.getTourist().getPhotodir().startsWith("/upload/"));
		assertEquals(email, MyApp.getTourist().getMemEmail());
	}
}
