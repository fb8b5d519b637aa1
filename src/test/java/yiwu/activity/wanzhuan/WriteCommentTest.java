package yiwu.activity.wanzhuan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.datastruct.my.MyBeanTwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteCommentTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The extras AttractionDetailActivity sends for scenic area 1. */
	static Intent scenic() {
		MyBeanTwo bean = new MyBeanTwo();
		bean.setObjectType(4);
		bean.setSellerType(1);
		bean.setProviderTypeId(-1L);
		bean.setCommListType(1);
		bean.setSubId(1);
		return new Intent().putExtra("MY_MAP", bean);
	}

	@Test
	public void writingAsksToLogInFirst() {
		LookupCommentActivity a = Robolectric.buildActivity(LookupCommentActivity.class, scenic()).setup().get();
		a.findViewById(R.id.writeImageView).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("PublishCommentActivity", next.getStringExtra("toPage"));
		assertEquals(1, ((MyBeanTwo) next.getSerializableExtra("MY_MAP")).getSubId());
	}

	@Test
	public void emptyTextOrNoScoreSendsNothing() {
		PublishCommentActivity a = Robolectric.buildActivity(PublishCommentActivity.class, scenic()).setup().get();
		LinearLayout lines = (LinearLayout) a.findViewById(R.id.lines);
		TestServer.waitFor(() -> lines.getChildCount() == 3);
		TextView first = (TextView) ((LinearLayout) ((LinearLayout) lines.getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertEquals("景色", first.getText().toString());

		a.findViewById(R.id.btn_ok).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et)).setText("风景很美");
		a.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入相关评分项！", ShadowToast.getTextOfLatestToast());
	}
}
