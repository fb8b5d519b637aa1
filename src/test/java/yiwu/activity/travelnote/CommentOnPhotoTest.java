package yiwu.activity.travelnote;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.datastruct.comment.CommentInfo;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentOnPhotoTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void emptyTextOrNoLoginIsRefused() {
		TravelCommentActivity a = Robolectric.buildActivity(TravelCommentActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals("照片拍得真好", ((CommentInfo) list.getAdapter().getItem(0)).getContent());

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
