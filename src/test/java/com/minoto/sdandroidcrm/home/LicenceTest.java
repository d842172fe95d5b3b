/*
 * Checks login, registration and renewal against a licence server that refuses each request. Its
 * replies are checked through toast or tips-dialog text and through the calls it recorded. setUp
 * starts the licence server on a free port, makes it the HTTP proxy and fixes the device IMEI.
 * tearDown stops both servers and clears the proxy properties so they do not carry over into other
 * tests. The login tests also start a CRM server on a free port and enter that port on the login
 * screen.
 */
package com.minoto.sdandroidcrm.home;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

import crmserver.CrmServer;
import java.util.Arrays;
import licenceservice.LicenceServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, register and pay up to the licence check: the licence stand-in always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	private LicenceServer licence;
	private CrmServer crm;

	@Before
	public void setUp() throws Exception {
		licence = LicenceServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(licence.getPort()));
		// the phone's IMEI, which registration and the licence calls send
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
	}

	@After
	public void tearDown() {
		licence.stop();
		// crm is set only by login(), so tests that never log in leave it null.
		if (crm != null)
			crm.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void loginWithIpIsRefusedByLicence() throws Exception {
		NewLoginAct act = login("127.0.0.1");
		assertEquals("授权验证未通过", await(ShadowToast::getTextOfLatestToast));
		// A refused login makes exactly one licence call and starts no further screen.
		assertEquals(Arrays.asList("Login"), licence.calls());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void loginWithAWrongPasswordShowsTheServersMessage() throws Exception {
		login("127.0.0.1", "wrong");
		assertEquals("用户名或密码错误", await(ShadowToast::getTextOfLatestToast));
		// A wrong password is rejected by the CRM server before any licence call, so no calls are
		// recorded.
		assertEquals(Arrays.asList(), licence.calls());
	}

	@Test
	public void loginWithoutLicenceServiceCannotVerify() throws Exception {
		// With the licence server stopped, the proxy port no longer accepts connections, so the
		// licence check cannot connect.
		licence.stop();
		login("127.0.0.1");
		assertEquals("无法连接验证服务器。", await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void loginWithHostNameAsksServerIp() throws Exception {
		NewLoginAct act = login("crm.example.com");
		// the refusal is taken as the server's IP, which cannot be reached
		assertEquals(act.getString(R.string.timeout_exception), await(LicenceTest::dialogText));
		// Only GetIP is called, because the login stops before the licence Login call.
		assertEquals(Arrays.asList("GetIP"), licence.calls());
	}

	@Test
	public void registerIsRefused() {
		RegisterActivity act = register("a@b.cn");
		act.findViewById(R.id.regBTN).performClick();
		assertEquals("注册未获受理,未发放授权验证码", await(LicenceTest::dialogText));
		assertEquals(Arrays.asList("GetAuthorCode"), licence.calls());
	}

	@Test
	public void registerChecksEmailAndAgreement() {
		RegisterActivity act = register("a@b");
		act.findViewById(R.id.regBTN).performClick();
		assertEquals("请填写正确的电子邮箱!", ShadowToast.getTextOfLatestToast());
		((CheckBox) act.findViewById(R.id.readed)).setChecked(false);
		act.findViewById(R.id.regBTN).performClick();
		assertEquals("注册之前您需要阅读并同意用户协议!", ShadowToast.getTextOfLatestToast());
		// Neither failed check reaches the licence server.
		assertEquals(0, licence.calls().size());
	}

	@Test
	public void payFromLoginIsRefused() {
		NewLoginAct login = Robolectric.setupActivity(NewLoginAct.class);
		login.findViewById(R.id.pay).performClick();
		PayActivity pay = start(login, PayActivity.class);
		type(pay, R.id.cardNoText, "C0001");
		type(pay, R.id.passwordText, "123456");
		type(pay, R.id.authorCodeText, "AUTH01");
		pay.findViewById(R.id.submmit).performClick();
		assertEquals("续费未获受理", await(ShadowToast::getTextOfLatestToast));
		// Paying makes two calls in order: agent info first, then the renewal request.
		assertEquals(Arrays.asList("GetAgentInfo", "Renew"), licence.calls());
	}

	private NewLoginAct login(String address) throws Exception {
		// The other tests use this password to get past the CRM login to the licence check;
		// loginWithAWrongPasswordShowsTheServersMessage passes "wrong" instead.
		return login(address, "zw123");
	}

	private NewLoginAct login(String address, String password) throws Exception {
		// Each login starts a new CRM server on a free port, and tearDown stops it.
		crm = CrmServer.start(0);
		NewLoginAct act = Robolectric.setupActivity(NewLoginAct.class);
		type(act, R.id.address, address);
		type(act, R.id.port, String.valueOf(crm.getPort()));
		type(act, R.id.verifyCode, "AUTH01");
		type(act, R.id.accCode, "sample");
		type(act, R.id.username, "张伟");
		type(act, R.id.password, password);
		act.findViewById(R.id.commit).performClick();
		return act;
	}

	private RegisterActivity register(String email) {
		RegisterActivity act = Robolectric.setupActivity(RegisterActivity.class);
		type(act, R.id.name, "张三");
		type(act, R.id.phoneNo, "13800000000");
		type(act, R.id.email, email);
		return act;
	}

	/** the text of the latest tips dialog (layout traileditiontips), if one shows */
	private static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		TextView t = d == null ? null : (TextView) d.findViewById(R.id.tipsContent);
		// Returns null when there is no dialog, no tipsContent view or an empty text, so an absent
		// or blank text reads as null.
		return t == null || t.getText().length() == 0 ? null : t.getText().toString();
	}
}
