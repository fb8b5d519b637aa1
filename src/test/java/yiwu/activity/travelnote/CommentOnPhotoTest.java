/*
 * Posts comments on a note's photos. comments() walks from the launcher to the notes, opens the
 * note at list position 1, and clicks the comment button of the given photo. Everything starts
 * logged out: MyApp's member and session id are cleared before each test. The tests cover a
 * logged-in comment that lands on its photo only, and the refusal of empty text or a missing
 * login.
 */
package yiwu.activity.travelnote;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.app.MyApp;
import yiwu.component.MyListView;
import yiwu.datastruct.comment.CommentInfo;

import static org.junit.Assert.assertEquals;
import static yiwu.activity.travelnote.BrowseTravelNotesTest.rows;

@RunWith(RobolectricTestRunner.class)
public class CommentOnPhotoTest {

	@Before
	public void start() {
		TestServer.start();
		// The launcher screen is built once before each test, ahead of clearing the login state.
		Robolectric.buildActivity(EntranceActivity.class).setup();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.getInstance().setSESSIOINID(null);
	}

	/** The comments of a photo of the most read note, from the launcher: tab 2's notes row, the note, the photo's 评论. */
	static TravelCommentActivity comments(int photo) {
		TravelActivityTwo notes = BrowseTravelNotesTest.notes();
		MyListView list = notes.findViewById(R.id.mListViewxml);
		TestServer.waitFor(() -> rows(list).getCount() == 20);
		list.performItemClick(null, 1, 0);
		TravelPlayBackActivity note = Screens.next(notes, TravelPlayBackActivity.class);
		ListView photos = note.findViewById(R.id.listView1);
		// The note's photo list is loaded asynchronously, so the wait covers both the adapter
		// being set and its two photos.
		TestServer.waitFor(() -> photos.getAdapter() != null && rows(photos).getCount() == 2);
		rows(photos).getView(photo, null, photos).findViewById(R.id.travelpalyback_item_comment).performClick();
		Intent opened = Screens.started(note, TravelCommentActivity.class);
		// The comment screen must get the note's id. Missing, the extra would read 0 and fail this
		// check.
		assertEquals(note.freshNote.getId(), opened.getLongExtra("travelNoteId", 0));
		return Screens.open(TravelCommentActivity.class, opened);
	}

	@Test
	public void commentsOnThePhotoOnceLoggedIn() throws Exception {
		String email = "p" + System.nanoTime() + "@mail.example";
		// Registers a fresh account through the server's reg.htm. Opening and closing the stream
		// is enough to send the GET, and the nanoTime in the email keeps it unused.
		new URL(System.getProperty("yiwu.server") + "/mem/reg.htm?email=" + email + "&password=pw").openStream().close();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userEditText)).setText(email);
		((EditText) login.findViewById(R.id.pwdEditText)).setText("pw");
		login.findViewById(R.id.loginButton).performClick();
		TestServer.waitFor(login::isFinishing);

		TravelCommentActivity a = comments(0);
		EditText text = (EditText) a.findViewById(R.id.myEditText);
		text.setText("拍得不错");
		a.findViewById(R.id.subButton).performClick();
		TestServer.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful submit empties the text box.
		assertEquals("", text.getText().toString());

		ListView list = (ListView) comments(0).findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Item 0 must be the comment just posted, with a score of 0.
		CommentInfo mine = (CommentInfo) list.getAdapter().getItem(0);
		assertEquals("拍得不错", mine.getContent());
		assertEquals(0, mine.getScore());

		// kept on that photo only
		ListView other = (ListView) comments(1).findViewById(R.id.lst_main);
		// Settling lets any load finish. For a photo with no comments the list's adapter is never
		// set.
		Screens.settle();
		assertEquals(null, other.getAdapter());
	}

	@Test
	public void emptyTextOrNoLoginIsRefused() {
		TravelCommentActivity a = comments(1);
		a.findViewById(R.id.subButton).performClick();
		// Empty text is refused before any request, so the toast is there at once.
		assertEquals("评论信息不能为空", ShadowToast.getTextOfLatestToast());

		EditText text = (EditText) a.findViewById(R.id.myEditText);
		text.setText("好看");
		a.findViewById(R.id.subButton).performClick();
		// The second toast comes from the server's answer, and the typed text is kept for another
		// try.
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("没有登录或者登录超时", ShadowToast.getTextOfLatestToast());
		assertEquals("好看", text.getText().toString());
	}
}
