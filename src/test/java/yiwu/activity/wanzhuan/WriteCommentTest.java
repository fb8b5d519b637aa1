/*
 * Tests writing a comment on scenic area 101. The write button sends a new member through the
 * login screen to PublishCommentActivity. Scores and text are sent, and the new comment and the
 * area's changed score summary are read back. Other cases cover the login gate and the checks on
 * empty text and missing scores. Before each test the server starts, the entrance screen sets up,
 * and only then are the member and the session cleared.
 */
package yiwu.activity.wanzhuan;

import android.content.Intent;

import java.net.URL;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.comment.CommentInfo;
import yiwu.datastruct.my.MyBeanTwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteCommentTest {

	@Before
	public void start() {
		TestServer.start();
		Robolectric.buildActivity(EntranceActivity.class).setup();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.getInstance().setSESSIOINID(null);
	}

	/** The extras AttractionDetailActivity sends for scenic area 101. */
	static Intent scenic() {
		MyBeanTwo bean = new MyBeanTwo();
		bean.setObjectType(4);
		bean.setSellerType(1);
		bean.setProviderTypeId(-1L);
		bean.setCommListType(1);
		bean.setSubId(101);
		return new Intent().putExtra("MY_MAP", bean);
	}

	/** Scenic area 101's page, once it shows its score summary. */
	private static AttractionDetailActivity area() {
		// ShadowMediaPlayer is given media info for any source, 60000 ms long with no preparation
		// delay, so the page's player has data to work with.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AttractionDetailActivity detail = Robolectric.buildActivity(AttractionDetailActivity.class,
				new Intent().putExtra("id", 101L).putExtra("type", 1)).setup().get();
		// The page's summary is filled after loading, so the test blocks until the average text is
		// present.
		TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.commentAvgTV)).getText().length() > 0);
		return detail;
	}

	private static String text(AttractionDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void logsInWritesAScoredCommentAndSeesItListed() throws Exception {
		// Before any comment is written, the area has a count of 0.
		assertEquals("0", text(area(), R.id.commentCountTV));
		String email = "c" + System.nanoTime() + "@mail.example";
		// The account is registered over HTTP, and closing the stream is enough to send the
		// request.
		new URL(System.getProperty("yiwu.server") + "/mem/reg.htm?email=" + email + "&password=pw").openStream().close();
		LookupCommentActivity list = Robolectric.buildActivity(LookupCommentActivity.class, scenic()).setup().get();
		list.findViewById(R.id.writeImageView).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		((EditText) login.findViewById(R.id.userEditText)).setText(email);
		((EditText) login.findViewById(R.id.pwdEditText)).setText("pw");
		login.findViewById(R.id.loginButton).performClick();
		// A successful login starts the next screen, so the test blocks until one is queued.
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

		PublishCommentActivity a = Robolectric.buildActivity(PublishCommentActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		LinearLayout lines = (LinearLayout) a.findViewById(R.id.lines);
		// The test blocks until the three score lines are built before rating them.
		TestServer.waitFor(() -> lines.getChildCount() == 3);
		((RatingBar) ((LinearLayout) ((LinearLayout) lines.getChildAt(0)).getChildAt(0)).getChildAt(1)).setRating(5);
		((RatingBar) ((LinearLayout) ((LinearLayout) lines.getChildAt(1)).getChildAt(0)).getChildAt(1)).setRating(2);
		((EditText) a.findViewById(R.id.et)).setText("风景很美");
		// Only the first two lines are rated, 5 and 2.
		a.findViewById(R.id.btn_ok).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// Publishing also finishes the comment list it came from, and a new list is started
		// instead.
		assertTrue(list.isFinishing());

		LookupCommentActivity again = Robolectric.buildActivity(LookupCommentActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) again.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> rows.getAdapter() != null);
		CommentInfo mine = (CommentInfo) rows.getAdapter().getItem(0);
		assertEquals("风景很美", mine.getContent());
		assertEquals(4, mine.getScore());
		// The comment's author is the nickname of the member now logged in.
		assertEquals(MyApp.getLoginMemInfoDetail().getNickName(), mine.getCreateUIdName());

		// The area's score now comes from its one comment.
		AttractionDetailActivity detail = area();
		// With one comment, the count becomes 1 and the average is that comment's score shown with
		// one decimal.
		assertEquals("1", text(detail, R.id.commentCountTV));
		assertEquals("4.0", text(detail, R.id.commentAvgTV));
	}

	@Test
	public void writingAsksToLogInFirst() {
		LookupCommentActivity a = Robolectric.buildActivity(LookupCommentActivity.class, scenic()).setup().get();
		a.findViewById(R.id.writeImageView).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Here "toPage" holds the bare name "PublishCommentActivity", and the bean travels along
		// so the page keeps area 101.
		assertEquals("PublishCommentActivity", next.getStringExtra("toPage"));
		assertEquals(101, ((MyBeanTwo) next.getSerializableExtra("MY_MAP")).getSubId());
	}

	@Test
	public void emptyTextOrNoScoreSendsNothing() {
		// The screen is opened directly with no login, since only the checks before sending are
		// tested.
		PublishCommentActivity a = Robolectric.buildActivity(PublishCommentActivity.class, scenic()).setup().get();
		LinearLayout lines = (LinearLayout) a.findViewById(R.id.lines);
		TestServer.waitFor(() -> lines.getChildCount() == 3);
		TextView first = (TextView) ((LinearLayout) ((LinearLayout) lines.getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertEquals("景色", first.getText().toString());

		a.findViewById(R.id.btn_ok).performClick();
		// Empty text is refused without any toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et)).setText("风景很美");
		a.findViewById(R.id.btn_ok).performClick();
		// Text with no score is refused with the missing-score toast.
		assertEquals("请输入相关评分项！", ShadowToast.getTextOfLatestToast());
	}
}
