/*
 * Tests how members view another member's page and centre. The helper member creates another
 * account over HTTP, with a nickname, a signature and an optional picture, and returns its id.
 * page opens the member page through MemberUtil, the same path the app uses. The tests follow and
 * unfollow after logging in on the older screen. They also check that one's own page hides the
 * follow button, that another member's centre hides private rows, and that a visitor reaches the
 * chosen member after logging in.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.MemberPositionActivity;
import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.util.MemberUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.personal.MemberCentreTest.text;
import static yiwu.activity.personal.PrivateMessagesTest.call;

@RunWith(RobolectricTestRunner.class)
public class ViewMemberTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.setTourist(null);
	}

	/** A member with a nickname, a signature and the head picture (null: none); gives the member's id. */
	public static long member(String nickName, String image) throws Exception {
		String sid = PrivateMessagesTest.sessionOf(LoginTest.account("secret1"));
		// The picture parameter is added only when an image is given, and it is sent without URL
		// encoding.
		call("/mem/update_self_info.htm", sid, "nickName=" + URLEncoder.encode(nickName, "UTF-8") + "&oneWord="
				+ URLEncoder.encode("走遍义乌", "UTF-8") + (image == null ? "" : "&memPic=" + image));
		// Reads the member's id from data.id in the self-info reply of the same session.
		return new JSONObject(call("/mem/self_info.htm", sid, "")).getJSONObject("data").getLong("id");
	}

	/** The member's page as the members nearby screen opens it. */
	public static ActivityController<TouristInformationActivityfornewui> page(long id) {
		// A plain activity acts as the caller, so the intent MemberUtil starts can be read from
		// its shadow.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		MemberUtil.toMemberDetailInformation(id, from);
		// Returns the controller so a test can pause and resume the page.
		return Robolectric.buildActivity(TouristInformationActivityfornewui.class, shadowOf(from).getNextStartedActivity())
				.setup();
	}

	@Test
	public void viewsAnotherMemberAndFollowsAfterLoggingIn() throws Exception {
		long id = member("小李", null);
		String email = LoginTest.account("secret1");
		Robolectric.buildActivity(EntranceActivity.class).setup();
		ActivityController<TouristInformationActivityfornewui> page = page(id);
		TouristInformationActivityfornewui info = page.get();
		TestServer.waitFor(() -> "小李".equals(text(info, R.id.tv_name)));
		assertEquals("走遍义乌", text(info, R.id.tv_gengxin));
		// Before anything else, the button offers to follow.
		assertEquals("加关注", text(info, R.id.tv_qianbi));

		// following needs the older login first
		info.findViewById(R.id.tv_qianbi).performClick();
		// The page is paused while the older login screen runs, and resuming it afterwards brings
		// the refresh toast.
		page.pause();
		EditOlderProfileTest.logInOnTheOlderScreen(shadowOf(info).getNextStartedActivity(), email, "secret1");
		page.resume();
		TestServer.waitFor(() -> info.getString(R.string.reresh_success_msg).equals(ShadowToast.getTextOfLatestToast()));
		info.findViewById(R.id.tv_qianbi).performClick();
		TestServer.waitFor(() -> "取消关注".equals(text(info, R.id.tv_qianbi)));
		// Following raises the fan count to 1, and unfollowing brings it back to 0.
		assertEquals("1", text(info, R.id.tv_fans_count));
		info.findViewById(R.id.tv_qianbi).performClick();
		TestServer.waitFor(() -> "加关注".equals(text(info, R.id.tv_qianbi)));
		assertEquals("0", text(info, R.id.tv_fans_count));

		// one's own page has no follow button
		TouristInformationActivityfornewui own = page(MyApp.getTourist().getId()).get();
		TestServer.waitFor(() -> !text(own, R.id.tv_name).isEmpty());
		assertEquals(View.GONE, own.findViewById(R.id.tv_qianbi).getVisibility());
	}

	@Test
	public void showsAnotherMembersCentreWithoutTheirPrivateRows() throws Exception {
		long id = member("小张", null);
		Robolectric.buildActivity(EntranceActivity.class).setup();
		// as the travel companions list opens a member
		PersonalActivity theirs = Robolectric.buildActivity(PersonalActivity.class,
				new Intent().putExtra("memId", id)).setup().get();
		TestServer.waitFor(() -> "小张".equals(text(theirs, R.id.nickNameView)));
		assertEquals("走遍义乌", text(theirs, R.id.signName));
		assertEquals(View.GONE, theirs.findViewById(R.id.layout_gone_1).getVisibility());
		assertEquals(View.GONE, theirs.findViewById(R.id.modifyImageView).getVisibility());
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.mymessageButton2).getVisibility());
		theirs.findViewById(R.id.mytourlogButton).performClick();
		TestServer.waitFor(() -> "记录精彩".equals(text(theirs, R.id.emptyTipText)));

		assertNotNull(Robolectric.buildActivity(OtherPersonActivity.class).setup().get().findViewById(R.id.tv_name));
	}

	@Test
	public void opensTheMemberAVisitorChoseOnceLoggedIn() throws Exception {
		long id = member("小刘", null);
		String email = LoginTest.account("secret1");
		Robolectric.buildActivity(EntranceActivity.class).setup();
		// as the members nearby screen sends a visitor who taps a member
		Intent intent = new Intent().putExtra("toPage", "TouristInformationActivityfornewui")
				.putExtra("TAG", MemberPositionActivity.class.getSimpleName()).putExtra("curLookTouristId", id);
		LoginActivity_Two login = EditOlderProfileTest.logInOnTheOlderScreen(intent, email, "secret1");
		TouristInformationActivityfornewui info = Robolectric.buildActivity(TouristInformationActivityfornewui.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		TestServer.waitFor(() -> "小刘".equals(text(info, R.id.tv_name)));
	}
}
