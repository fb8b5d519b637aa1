/*
 * Logs in as the seller "admin" on LoginActivity_Two and follows the login to
 * ProviderCenterActivity, whose title must read 商家中心. It then checks that the management row
 * starts another ProviderCenterActivity and that the back button finishes the centre. The server
 * is started once for the class, and Walk.home() resets navigation first.
 */
package yiwu.activity.provider;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity_Two;
import yiwu.activity.wanzhuan.Walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SellerCentreTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void theSellerNameOnTheLoginScreenOpensTheSellerCentre() {
		Walk.home();
		LoginActivity_Two login = Walk.open(LoginActivity_Two.class, new Intent());
		((EditText) login.findViewById(R.id.userEditText)).setText("admin");
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secret1");
		login.findViewById(R.id.loginButton).performClick();
		// Walk.follow takes the screen the login started and builds it, so the login must have
		// started a ProviderCenterActivity.
		ProviderCenterActivity centre = Walk.follow(login, ProviderCenterActivity.class);
		assertEquals("商家中心", ((android.widget.TextView) centre.findViewById(R.id.nameTV)).getText().toString());

		centre.findViewById(R.id.providerManageLayout).performClick();
		// The management row opens another screen of the same class, not a different one.
		Walk.started(centre, ProviderCenterActivity.class);
		centre.findViewById(R.id.btn_back).performClick();
		assertTrue(centre.isFinishing());
	}
}
