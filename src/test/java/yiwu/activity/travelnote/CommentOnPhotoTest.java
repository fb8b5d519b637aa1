package yiwu.activity.travelnote;

import android.widget.EditText;
import android.widget.ListView;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.comment.CommentInfo;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentOnPhotoTest {

	@Before
	public void start() {
		TestServer.start();
		Robolectric.buildActivity(EntranceActivity.class).setup();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.getInstance().setSESSIOINID(null);
	}

	@Test
	public void commentsOnThePhotoOnceLoggedIn() throws Exception {
		String email = "p" + System.nanoTime() + "@mail.example";
		new URL(System.getProperty("yiwu.server") + "/mem/reg.htm?email=" + email + "&password=pw").openStream().close();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userEditText)).setText(email);
		((EditText) login.findViewById(R.id.pwdEditText)).setText("pw");
		login.findViewById(R.id.loginButton).performClick();
		TestServer.waitFor(login::isFinishing);

		TravelCommentActivity a = Robolectric.buildActivity(TravelCommentActivity.class).setup().get();
		EditText text = (EditText) a.findViewById(R.id.myEditText);
		text.setText("拍得不错");
		a.findViewById(R.id.subButton).performClick();
		TestServer.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text.getText().toString());

		TravelCommentActivity again = Robolectric.buildActivity(TravelCommentActivity.class).setup().get();
		ListView list = (ListView) again.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter() != null);
		CommentInfo mine = (CommentInfo) list.getAdapter().getItem(0);
		assertEquals("拍得不错", mine.getContent());
		assertEquals(0, mine.getScore());
	}

	@Test
	public void emptyTextOrNoLoginIsRefused() {
		TravelCommentActivity a = Robolectric.buildActivity(TravelCommentActivity.class).setup().get();
		a.findViewById(R.id.subButton).performClick();
		assertEquals("评论信息不能为空", ShadowToast.getTextOfLatestToast());

		EditText text = (EditText) a.findViewById(R.id.myEditText);
		text.setText("好看");
		a.findViewById(R.id.subButton).performClick();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("没有登录或者登录超时", ShadowToast.getTextOfLatestToast());
		assertEquals("好看", text.getText().toString());
	}
}
