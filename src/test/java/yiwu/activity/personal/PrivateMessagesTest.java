/*
 * Tests private messages between two accounts. The helper call posts forms straight to the server
 * under another member's session, and the test uses it to rename that member and send a message.
 * The app's member centre then shows the unread count. The list screen opened from that count
 * shows the row, lets the member answer it and delete it. The server's own list and a reopened
 * centre confirm the results. A second test leaves the list before its reply arrives.
 */
package yiwu.activity.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.personal.MemberCentreTest.text;

@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest {

	@Before
	public void start() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
	}

	/** A request to the stand-in in the session of another member, who is not using the app. */
	static String call(String path, String sid, String form) throws Exception {
		// The server's base address comes from the yiwu.server system property.
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("yiwu.server") + path).openConnection();
		// A null sid sends no cookie, which is how sessionOf logs in without a session.
		if (sid != null)
			conn.setRequestProperty("Cookie", "JSESSIONID=" + sid);
		// Setting doOutput makes HttpURLConnection send a POST; even an empty form posts an empty
		// body.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String sessionOf(String email) throws Exception {
		// Reads data.sessionId from the login reply; a reply without it throws JSONException.
		return new JSONObject(call("/mem/login.htm", null, "email=" + email + "&password=secret1"))
				.getJSONObject("data").getString("sessionId");
	}

	@Test
	public void readsAnswersAndDeletesPrivateMessages() throws Exception {
		// The other member logs in over HTTP only, while the app logs in as a second account right
		// after.
		String other = sessionOf(LoginTest.account("secret1"));
		MemberCentreTest.openOwnCentre(LoginTest.account("secret1"), "secret1");
		long me = MyApp.getLoginMemInfoDetail().getId();
		// A nickname is set so the row's name can be checked below.
		call("/mem/update_self_info.htm", other, "nickName=" + java.net.URLEncoder.encode("老李", "UTF-8"));
		call("/message/create.htm", other, "memId=" + me + "&content=" + java.net.URLEncoder.encode("你好", "UTF-8"));
		// A newly built centre fetches the count again, which now includes the message sent above.
		PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class, LoginTest.openMemberCentre()).setup().get();
		TestServer.waitFor(() -> "1".equals(text(again, R.id.xiaoxinumTextView)));

		again.findViewById(R.id.xiaoxinumLinearLayout).performClick();
		NotifyListActivity messages = Robolectric.buildActivity(NotifyListActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		// Passing a null convertView makes the adapter build the row from scratch.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("你好", ((android.widget.TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_mark).getVisibility());
		assertEquals("老李", ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());

		// answer it
		list.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.write_bg_black).getVisibility());
		messages.findViewById(R.id.btn_ok).performClick();
		// An empty answer is refused with a toast before any text is typed.
		assertEquals("您没有输入任何信息！请输入！", ShadowToast.getTextOfLatestToast());
		((EditText) messages.findViewById(R.id.et_message)).setText("谢谢");
		messages.findViewById(R.id.btn_ok).performClick();
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, messages.findViewById(R.id.write_bg_black).getVisibility());
		String theirs = call("/message/list.htm", other, "");
		// The other member's own list must hold the reply and name this member as msgMemid; the
		// whole reply is the failure message.
		assertTrue(theirs, theirs.contains("谢谢") && theirs.contains("\"msgMemid\":" + me));

		// delete it
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A long press asks for confirmation; the dialog's positive button deletes the row.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
		PersonalActivity third = Robolectric.buildActivity(PersonalActivity.class, LoginTest.openMemberCentre()).setup().get();
		// A third centre, built after the delete, must show the count back at 0.
		TestServer.waitFor(() -> "0".equals(text(third, R.id.xiaoxinumTextView)));
	}

	/** Leaving the list before its reply has come: the reply still comes, and nothing crashes. */
	@Test
	public void leavingTheListBeforeItsReplyCrashesNothing() throws Exception {
		String other = sessionOf(LoginTest.account("secret1"));
		MemberCentreTest.openOwnCentre(LoginTest.account("secret1"), "secret1");
		long me = MyApp.getLoginMemInfoDetail().getId();
		call("/message/create.htm", other, "memId=" + me + "&content=" + java.net.URLEncoder.encode("你好", "UTF-8"));
		PersonalActivity centre = Robolectric.buildActivity(PersonalActivity.class, LoginTest.openMemberCentre()).setup().get();
		TestServer.waitFor(() -> "1".equals(text(centre, R.id.xiaoxinumTextView)));

		centre.findViewById(R.id.xiaoxinumLinearLayout).performClick();
		// created only: the main looper has not run, so the list's reply is still to come
		NotifyListActivity messages = Robolectric.buildActivity(NotifyListActivity.class,
				shadowOf(centre).getNextStartedActivity()).create().get();
		ListView list = (ListView) messages.findViewById(R.id.lst_main);
		// The list is still empty because its reply has not been handled yet.
		assertEquals(0, list.getAdapter().getCount());
		messages.findViewById(R.id.btn_back).performClick();
		assertTrue(messages.isFinishing());
		// The reply still fills the adapter of the finishing screen without throwing.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
	}
}
