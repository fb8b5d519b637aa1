/*
 * Opens the comment list for hotel 101 with the extras the hotel page sends. It checks the score
 * summary taken from those extras and the first page of 10 comments. Scrolling to the end then
 * loads the second page, which holds one more.
 */
package yiwu.activity.wanzhuan;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.datastruct.comment.CommentInfo;
import yiwu.datastruct.my.MyBeanTwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadCommentsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The extras HotelDetailActivity sends for hotel 101. */
	static Intent hotel(long id) {
		MyBeanTwo bean = new MyBeanTwo();
		bean.setObjectType(7);
		bean.setSellerType(2);
		bean.setProviderTypeId(-1L);
		bean.setCommListType(1);
		bean.setSubId(id);
		bean.setCommentAvg(4.04);
		bean.setCommentNums(11);
		return new Intent().putExtra("MY_MAP", bean);
	}

	@Test
	public void showsTheScoreAndPagesTheHotelsComments() {
		LookupCommentActivity a = Robolectric.buildActivity(LookupCommentActivity.class, hotel(101)).setup().get();
		// The average 4.04 is shown with one decimal, as 4.0.
		assertEquals("4.0分", ((TextView) a.findViewById(R.id.tv1)).getText().toString());
		assertEquals("11人点评", ((TextView) a.findViewById(R.id.commentPersonNumText)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// The first page holds 10 comments, newest first.
		assertEquals(10, list.getAdapter().getCount());
		CommentInfo newest = (CommentInfo) list.getAdapter().getItem(0);
		assertEquals("环境安静", newest.getContent());
		assertEquals(4, newest.getScore());
		// the user scrolls down the list: near its end the next page is asked for
		for (int i = 0; i < 10; i++) {
			// Each selection is followed by idling the main looper so the list's scroll handling
			// runs before the next step.
			list.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The second page adds the one remaining comment: 10 + 1 = 11.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("房间干净，服务周到", ((CommentInfo) list.getAdapter().getItem(10)).getContent());
	}
}
