/*
 * Tests for the e-mail tool reached from the tools screen. The tool covers sender accounts,
 * composing, sending, drafts, and the record list. Each test logs in and starts a GreenMail SMTP
 * server on loopback. Sends go to that server, so tests check the messages it received. Helpers
 * chain the screens: records() opens the record list, compose() opens the compose screen from it,
 * and account() adds a sender pointed at the server's port. Many helpers read only the rows
 * currently laid out, so they idle first to let pending UI work run.
 */
package com.minoto.sdandroidcrm.tool;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.home.ToolsActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-mail tool from the tools screen's button: accounts, compose, send to an SMTP server on loopback, records. */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
	/**
	 * Static, so the account() helper can reach it. Each setUp replaces it and each tearDown stops
	 * it.
	 */
	private static GreenMail smtp;

	@Before
	public void setUp() throws Exception {
		LoggedIn.login("2099-12-31");
		// Port 0 lets the system pick a free port. account() types the port that was actually
		// bound.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// Only this address and password are accepted, so a different password fails
		// authentication.
		smtp.setUser("me@example.com", "secret");
		smtp.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		smtp.stop();
		// The CRM server that login started is stopped too, so no test leaves it running.
		LoggedIn.server.stop();
	}

	@Test
	public void addAndEditAccounts() {
		Email_SendActivity send = compose(records());
		account(send, "工作", "me@example.com", "secret", "");
		account(send, "私人", "me2@example.com", "pw2", "");
		// a sender row the popup reuses for the other account shows and picks that account
		ListView senders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Once the second account is added, the sender popup lists two rows, at positions 0 and 1.
		View first = row(senders, "me@example.com");
		// 1 minus the first row's position is the other position. Passing the first row as the
		// convertView makes the adapter reuse it for the other account.
		View reused = senders.getAdapter().getView(1 - senders.getPositionForView(first), first, senders);
		assertEquals("me2@example.com", text(reused, R.id.choosenderTextView));
		// Only ACTION_DOWN is sent, as the pickSender helper does. This picks a sender from the
		// popup.
		reused.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("me2@example.com", text(send, R.id.chooseHost));
		send.findViewById(R.id.jumpToHostListBtn).performClick();
		Email_Host_ListActivity list = open(send);
		ListView rows = (ListView) list.findViewById(R.id.sendHostlistView);
		longPress(rows, "me@example.com");
		// A long press opens a dialog, and its edit entry opens the account screen with the saved
		// values.
		dialog(R.id.editTextView);
		Email_HostActivity host = open(list);
		assertEquals("secret", text(host, R.id.passwordText));
		type(host, R.id.emailnameText, "工作邮箱");
		host.findViewById(R.id.saveHostBtn).performClick();
		back(list, host);
		// The rename shows only in the edited account's row, and the other row keeps its name.
		assertEquals("工作邮箱", text(row(rows, "me@example.com"), R.id.emailhosttype));
		assertEquals("私人", text(row(rows, "me2@example.com"), R.id.emailhosttype));
	}

	@Test
	public void sendToTwoReceiversWithAttachment() throws Exception {
		// This downloads the CRM contacts the receiver picker lists.
		download();
		Email_RecordActivity records = records();
		Email_SendActivity send = compose(records);
		// The last argument is the signature that is appended below the body.
		account(send, "工作", "me@example.com", "secret", "张三 销售部");
		pickSender(send, "me@example.com");
		// one receiver from the downloaded CRM contacts, one typed
		click(send, R.id.choosePersonBtn);
		dialog(R.id.linear_contact);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView contacts = (ListView) picker.findViewById(R.id.receiverChooseListview);
		View ticked = row(contacts, "sunli@example.com");
		ticked.performClick();
		// the list then reuses the ticked row for another contact: the tick stays with sunli
		contacts.getAdapter().getView(contacts.getPositionForView(ticked) == 0 ? 1 : 0, ticked, contacts);
		picker.findViewById(R.id.sureChosenReceiverBtn).performClick();
		// an empty entry between two commas is no receiver
		receiver(send, "boss@example.org,,cfo@example.org");
		write(send, "报价单", "请查收附件。");
		attach(send, "offer.txt", "price 100");

		// The full edition is switched on only now, because account set-up and compose do not
		// depend on it but the send does.
		LoggedIn.fullEdition();
		send.findViewById(R.id.sendBtn).performClick();
		toast("发送成功！");
		back(records, send);

		MimeMessage m = smtp.getReceivedMessages()[0];
		assertEquals("报价单", m.getSubject());
		// The picked contact comes first, followed by the typed addresses in order.
		assertEquals("[sunli@example.com, boss@example.org, cfo@example.org]", Arrays.toString(m.getRecipients(RecipientType.TO)));
		MimeMultipart parts = (MimeMultipart) m.getContent();
		// The body is the message, a blank line, a dashed rule and the signature. The line endings
		// are normalised, because the body is compared with CRLF turned into LF.
		assertEquals("请查收附件。\n\n------------------------------\n张三 销售部", parts.getBodyPart(0).getContent().toString().replace("\r\n", "\n"));
		assertEquals("offer.txt", parts.getBodyPart(1).getFileName());
		assertEquals("price 100", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
		// The icon is compared as its resource id, an int, joined after the title.
		assertEquals("[报价单 " + R.drawable.send_finish + "]", shown(records));
	}

	@Test
	public void draftIsSavedReopenedAndSearched() {
		Email_RecordActivity records = records();
		Email_SendActivity send = compose(records);
		receiver(send, "a@example.org,b@example.org");
		write(send, "周报", "本周进展");
		saveDraft(records, send);
		write(send = compose(records), "报价", "价格表");
		// the back key offers the same prompt and waits for its answer
		send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(send.isFinishing());
		dialog(R.id.btn_save);
		back(records, send);
		int draft = R.drawable.send_not_finish;
		assertEquals("[周报 " + draft + ", 报价 " + draft + "]", shown(records));

		// The search matches body text as well, because the matched word is only in the first
		// draft's body.
		type(records, R.id.recordSearchText, "进展");
		records.findViewById(R.id.recordSearchBtn).performClick();
		assertEquals("[周报 " + draft + "]", shown(records));
		// back while filtered shows all again
		records.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[周报 " + draft + ", 报价 " + draft + "]", shown(records));

		send = reopen(records, "周报");
		assertEquals("周报", text(send, R.id.titleText));
		assertEquals("本周进展", text(send, R.id.messageText));
		// The reopened draft splits its stored receivers back into separate list entries.
		assertEquals("[a@example.org, b@example.org]", items((ListView) send.findViewById(R.id.receiveEmaillistView)).toString());
	}

	@Test
	public void reopenedDraftSendsItsAttachment() throws Exception {
		Email_RecordActivity records = records();
		Email_SendActivity send = compose(records);
		account(send, "工作", "me@example.com", "secret", "");
		pickSender(send, "me@example.com");
		receiver(send, "boss@example.org");
		write(send, "合同", "见附件");
		attach(send, "contract.txt", "v2");
		saveDraft(records, send);

		send = reopen(records, "合同");
		// The reopened draft keeps its attachment and shows its path as stored, relative to
		// external storage.
		assertEquals("/contract.txt", text(send, R.id.addfileText));
		LoggedIn.fullEdition();
		send.findViewById(R.id.sendBtn).performClick();
		toast("发送成功！");
		MimeMultipart parts = (MimeMultipart) smtp.getReceivedMessages()[0].getContent();
		assertEquals("v2", new String(parts.getBodyPart(1).getInputStream().readAllBytes()));
		// the draft it was opened from is now the sent record
		back(records, send);
		// The sent record replaces the draft, so the list holds one record, not two.
		assertEquals("[合同 " + R.drawable.send_finish + "]", shown(records));
	}

	@Test
	public void noReceiverThenNoAccountAreTold() {
		Email_SendActivity send = compose(records());
		write(send, "周报", "本周进展");
		LoggedIn.fullEdition();
		send.findViewById(R.id.sendBtn).performClick();
		// The receiver check comes before the sender check. The second message appears only once a
		// receiver exists.
		assertEquals("请输入收件人邮箱地址", ShadowToast.getTextOfLatestToast());
		receiver(send, "boss@example.org");
		send.findViewById(R.id.sendBtn).performClick();
		toast("发件人账户不存在！");
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void wrongPasswordFailsWithTheCodesMessage() {
		Email_RecordActivity records = records();
		Email_SendActivity send = compose(records);
		account(send, "工作", "me@example.com", "wrong", "");
		pickSender(send, "me@example.com");
		receiver(send, "boss@example.org");
		write(send, "周报", "本周进展");
		LoggedIn.fullEdition();
		send.findViewById(R.id.sendBtn).performClick();
		// Authentication fails at the server. A failed send adds no record and delivers no
		// message.
		toast("请确认邮箱地址格式、密码和服务器！");
		assertEquals(0, smtp.getReceivedMessages().length);
		assertEquals("[]", shown(records));
	}

	@Test
	public void trialEditionShowsTheTipAndSendsNothing() {
		Email_SendActivity send = compose(records());
		account(send, "工作", "me@example.com", "secret", "");
		pickSender(send, "me@example.com");
		receiver(send, "boss@example.org");
		write(send, "周报", "本周进展");
		send.findViewById(R.id.sendBtn).performClick();
		TrialEditionTips tips = open(send);
		assertTrue(text(tips, R.id.tipsContent).contains("是试用版，不支持此功能"));
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void overdueEnterpriseGetsTheRenewNotice() throws Exception {
		Email_SendActivity send = compose(records());
		LoggedIn.fullEdition();
		GlobalValue.setIsOverDue(2);
		send.findViewById(R.id.sendBtn).performClick();
		OverDeadLineTips tip = start(send, OverDeadLineTips.class);
		// renewing with the licence service unreachable still opens the pay screen
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		// System properties are global to the JVM, so the proxy settings are cleared in the
		// finally block whatever the outcome.
		try {
			click(tip, R.id.submmit);
			back(send, tip);
			// The pay screen opens even though the licence request could not connect.
			start(send, PayActivity.class);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void recordIsDeletedAfterConfirming() {
		Email_RecordActivity records = records();
		Email_SendActivity send = compose(records);
		write(send, "周报", "本周进展");
		saveDraft(records, send);
		ListView rows = (ListView) records.findViewById(R.id.emailRecordListview);
		longPress(rows, "周报");
		dialog(R.id.deleteTextView);
		dialog(R.id.btn_save);
		assertEquals("[]", shown(records));
		// A fresh record list is also empty, so the deletion was stored and not just removed from
		// the adapter.
		assertEquals("[]", shown(records()));
	}

	/** the record list, opened with the tools screen's e-mail button */
	private static Email_RecordActivity records() {
		ToolsActivity tools = Robolectric.setupActivity(ToolsActivity.class);
		tools.findViewById(R.id.setting_sendEmail_BTN).performClick();
		// open(tools) returns the activity that the button click started.
		return open(tools);
	}

	private static Email_SendActivity compose(Email_RecordActivity records) {
		records.findViewById(R.id.jumptoSend).performClick();
		return open(records);
	}

	/** title and state icon of each record listed */
	private static String shown(Email_RecordActivity records) {
		List<String> shown = new ArrayList<>();
		// Each item is a map. Its title and state icon id are joined with a space, for example
		// "[title iconId]".
		for (Object row : items((ListView) records.findViewById(R.id.emailRecordListview)))
			shown.add(((Map<?, ?>) row).get("emailtitle") + " " + ((Map<?, ?>) row).get("emailstate"));
		return shown.toString();
	}

	private static List<Object> items(ListView list) {
		// Idling first lets pending list updates run. Items are read through the adapter, so rows
		// not on screen are included too.
		idle();
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			items.add(list.getItemAtPosition(i));
		return items;
	}

	/** adds an account through the compose screen's account list, back to compose (which then drops the senders down) */
	private static void account(Email_SendActivity send, String name, String user, String password, String follow) {
		// An account is added through the account list, and back() returns to the screen that
		// started it. Each back() must match the screen actually on top.
		send.findViewById(R.id.jumpToHostListBtn).performClick();
		Email_Host_ListActivity list = open(send);
		list.findViewById(R.id.jumpToNewHostBtn).performClick();
		Email_HostActivity host = open(list);
		type(host, R.id.emailnameText, name);
		type(host, R.id.usernameText, user);
		type(host, R.id.passwordText, password);
		type(host, R.id.sendhostText, "127.0.0.1");
		// The bound port is read from the server here, because the server was set up with port 0.
		type(host, R.id.sendportText, String.valueOf(smtp.getSmtp().getPort()));
		type(host, R.id.emailfollowText, follow);
		host.findViewById(R.id.saveHostBtn).performClick();
		back(list, host);
		// Returning to compose drops the sender popup down, which the caller's pickSender then
		// reads.
		list.findViewById(R.id.backToSendBtn).performClick();
		back(send, list);
	}

	/** touches the sender in the drop-down under the sender field */
	private static void pickSender(Email_SendActivity send, String user) {
		// The latest popup window belongs to the application shadow. It is the sender drop-down
		// that compose showed last.
		ListView senders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		row(senders, user).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(user, text(send, R.id.chooseHost));
	}

	private static void receiver(Email_SendActivity send, String typed) {
		// The addresses are typed and then the receiver button adds them to the receiver list.
		type(send, R.id.contactText, typed);
		send.findViewById(R.id.choosePersonBtn).performClick();
	}

	private static void write(Email_SendActivity send, String title, String body) {
		type(send, R.id.titleText, title);
		type(send, R.id.messageText, body);
	}

	/** picks a file on external storage with the attachment picker */
	private static void attach(Email_SendActivity send, String name, String content) throws Exception {
		// The file is written into the external storage root, so the file picker lists it by name.
		Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), content.getBytes());
		send.findViewById(R.id.addfileBtn).performClick();
		Email_Send_FileActivity files = open(send);
		ListView list = files.getListView();
		View row = row(list, name);
		// performItemClick goes through the list's item click listener, the same path a user's tap
		// takes.
		list.performItemClick(row, list.getPositionForView(row), 0);
		back(send, files);
	}

	/** leaves the compose screen, saving the draft */
	private static void saveDraft(Email_RecordActivity records, Email_SendActivity send) {
		send.findViewById(R.id.backToRecordBtn).performClick();
		// The leave prompt's save answer stores the draft, and the helper returns to the record
		// list.
		dialog(R.id.btn_save);
		back(records, send);
	}

	/** opens a record again with a long press on it and 编辑 */
	private static Email_SendActivity reopen(Email_RecordActivity records, String title) {
		longPress((ListView) records.findViewById(R.id.emailRecordListview), title);
		dialog(R.id.editTextView);
		return open(records);
	}

	private static void longPress(ListView list, String text) {
		View row = row(list, text);
		int at = list.getPositionForView(row);
		// The listener is called directly with the row's position and item id, without a real
		// touch.
		list.getOnItemLongClickListener().onItemLongClick(list, row, at, list.getItemIdAtPosition(at));
		idle();
	}

	/** the listed row that shows the text */
	private static View row(ListView list, String text) {
		idle();
		// Only laid-out children are searched, so the wanted row must be on screen. Otherwise this
		// throws an AssertionError naming the text.
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text))
				return list.getChildAt(i);
		throw new AssertionError(text + " not listed");
	}

	private static boolean shows(View v, String text) {
		// Matching is by substring, so any row whose text contains the wanted text matches, and
		// the first such row is returned.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().contains(text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
