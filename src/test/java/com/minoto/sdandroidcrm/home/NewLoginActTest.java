/*
 * Robolectric tests for the login screen, plus the help and agreement screens reached from it. One
 * test checks that the login fields are filled from saved preferences. Another checks that each
 * empty field is named on login. Each test builds its activity with Robolectric.setupActivity and
 * acts through the real views. It then reads the outcome from the latest toast or dialog, the URL
 * a WebView last loaded, or the activity's result code.
 */
package com.minoto.sdandroidcrm.home;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.tool.Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActTest {

	@Test
	public void startFillsFieldsFromSavedPreferences() {
		NewLoginAct a = Robolectric.setupActivity(NewLoginAct.class);
		// With no saved preferences, the account code and user name come pre-filled and the
		// address is empty.
		assertEquals("sample", text(a, R.id.accCode));
		assertEquals("系统管理员", text(a, R.id.username));
		assertEquals("", text(a, R.id.address));

		// commit() writes synchronously, so the activity built next reads these four keys from the
		// same preferences file as soon as it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefreferences", Context.MODE_PRIVATE).edit()
				.putString("Address", "127.0.0.1").putString("Port", "9000").putString("AccCode", "demo")
				.putString("UserName", "alice").commit();
		a = Robolectric.setupActivity(NewLoginAct.class);
		assertEquals("127.0.0.1", text(a, R.id.address));
		assertEquals("9000", text(a, R.id.port));
		assertEquals("demo", text(a, R.id.accCode));
		assertEquals("alice", text(a, R.id.username));
	}

	@Test
	public void loginWithAFieldLeftEmptyNamesThatField() {
		NewLoginAct a = Robolectric.setupActivity(NewLoginAct.class);
		// Each click stops at the first empty field in the order address, port, verify code,
		// account code, user name. Each step therefore fills the field just named to reach the
		// next check.
		click(a, R.id.commit);
		assertEquals("请输入登录服务器的域名或IP地址!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.address, "127.0.0.1");
		click(a, R.id.commit);
		assertEquals("请输入登录服务器的移动服务端口!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.port, "9000");
		click(a, R.id.commit);
		// The verify-code check reports through an alert dialog's tipsContent view, not a toast,
		// so its text is read from the latest dialog.
		TextView tips = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tipsContent);
		assertTrue(tips.getText().toString().startsWith("请输入授权验证码"));
		type(a, R.id.verifyCode, "CODE1");
		// Account code and user name start filled in, so they are cleared to reach their own
		// checks.
		type(a, R.id.accCode, "");
		click(a, R.id.commit);
		assertEquals("请输入账套代号!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.accCode, "sample");
		type(a, R.id.username, "");
		click(a, R.id.commit);
		assertEquals("请输入用户名称!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpButtonOpensTheBundledHelpPage() throws Exception {
		NewLoginAct a = Robolectric.setupActivity(NewLoginAct.class);
		a.findViewById(R.id.help).performClick();
		Help help = start(a, Help.class);
		WebView page = (WebView) help.findViewById(R.id.content);
		assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
		// read() returns -1 on an empty stream, so a positive first byte shows the asset is
		// bundled and not empty.
		assertTrue(help.getAssets().open("index.html").read() > 0);
	}

	@Test
	public void agreementIsShownAndAcceptedOrRefused() throws Exception {
		Treaty t = Robolectric.setupActivity(Treaty.class);
		assertEquals("file:///android_asset/agreement.html",
				shadowOf((WebView) t.findViewById(R.id.content)).getLastLoadedUrl());
		assertTrue(t.getAssets().open("agreement.html").read() > 0);
		// Accepting gives RESULT_OK and refusing gives result code 2. Both finish the screen, so a
		// caller can tell the answers apart only by the code.
		t.findViewById(R.id.access).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
		assertTrue(t.isFinishing());

		t = Robolectric.setupActivity(Treaty.class);
		t.findViewById(R.id.refuse).performClick();
		assertEquals(2, shadowOf(t).getResultCode());
		assertTrue(t.isFinishing());
	}
}
