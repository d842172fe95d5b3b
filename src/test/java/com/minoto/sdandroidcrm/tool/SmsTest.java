/*
 * Robolectric tests drive the SMS tool from the tools menu through its history, compose, recipient
 * and save screens, using the statically imported Screens helpers to click, type, start the next
 * activity and go back. The Texts shadow records every sendTextMessage as "number text" in one
 * static list, which setUp clears and the asserts read. PhoneBook serves the phone contacts when a
 * test registers it. The private helpers chain the screens in a fixed order: history to compose,
 * then compose to the source chooser to the contact list and back, then send and back to history.
 * The history field must be current, because compose, rows and option all read it.
 */
package com.minoto.sdandroidcrm.tool;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.Screens;
import com.minoto.sdandroidcrm.domain.Client;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.ToolsActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The SMS tool, opened from the tools menu: history, compose, recipients, send through the host's SmsManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmsTest.Texts.class)
public class SmsTest {
	/** The host's SmsManager keeping every text (Robolectric's keeps only the last, and cannot divide). */
	@Implements(SmsManager.class)
	public static class Texts extends ShadowSmsManager {
		/**
		 * A static list, so every Texts instance adds to the one list the test reads. A
		 * CopyOnWriteArrayList lets sends from another thread be added while the test iterates
		 * without a ConcurrentModificationException.
		 */
		static final List<String> sent = new CopyOnWriteArrayList<>();

		@Implementation
		protected void sendTextMessage(String to, String sc, String text, PendingIntent s, PendingIntent d) {
			// The service centre and both intents are ignored. Only the number and text are kept,
			// joined by one space, e.g. "13900001111 周五开会".
			sent.add(to + " " + text);
		}

		/** Parts of 67 characters, as a phone divides a long UCS-2 text. */
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			// A 100-character text gives i = 0 and i = 67, so two parts of 67 and 33 characters.
			// An empty text gives an empty list.
			ArrayList<String> parts = new ArrayList<>();
			for (int i = 0; i < text.length(); i += 67)
				parts.add(text.substring(i, Math.min(text.length(), i + 67)));
			return parts;
		}
	}

	/** The phone's contact book as the content resolver serves it. */
	public static class PhoneBook extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The projection, selection and sort are ignored. The same mobile number appears once
			// with dashes and once without under one name, next to a landline; the phone-book test
			// expects this to show as the single row 13800001234.
			MatrixCursor c = new MatrixCursor(new String[] { Phone.NUMBER, Phone.DISPLAY_NAME });
			c.addRow(new Object[] { "138-0000-1234", "销售部:老王" });
			c.addRow(new Object[] { "13800001234", "销售部:老王" });
			c.addRow(new Object[] { "010-62001234", "公司" });
			return c;
		}
		public String getType(Uri u) { return null; }
		/**
		 * Read-only: insert gives null, and delete and update report 0 rows.
		 */
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Replaced on each reopen, so rows() and option() always read the newest history screen.
	 */
	private SMS_Manager_Activity history;

	@Before
	public void setUp() throws Exception {
		loginAndDownload();
		// Cleared after login and download, so that nothing recorded before the test body counts
		// toward its asserts.
		Texts.sent.clear();
		reopen();
	}

	/** Tools menu, SMS button: the history as the local database has it. */
	private void reopen() {
		// A fresh tools screen builds a fresh history screen. Asserts made after a reopen
		// therefore check what was stored, not what the old list held.
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		click(tools, R.id.setting_sendMSG_BTN);
		history = start(tools, SMS_Manager_Activity.class);
	}

	@Test
	public void sendsToTwoCrmContactsAndATypedNumber() {
		LoggedIn.fullEdition();
		SMS_Send_Activity s = compose();
		pick(s, R.id.linear_contact, "孙丽", "钱进");
		// an empty piece between two typed commas is no number
		to(s, "13900001111,,13900002222");
		type(s, R.id.content, "周五开会");
		send(s);
		// Both sides are sorted because the order in which recipients are sent to is not part of
		// the check.
		assertEquals(sorted("13700003001 周五开会", "13700003002 周五开会", "13900001111 周五开会", "13900002222 周五开会"), sorted(Texts.sent));
		// A typed number is stored with an empty name before its colon, hence ":13900001111;".
		String row = rows().get(0);
		for (String part : new String[] { "孙丽:13700003001;", "钱进:13700003002;", ":13900001111;", "周五开会" })
			assertTrue(row, row.contains(part));
		// four recipients stored, no empty one
		assertEquals(row, 5, row.split(";").length);
	}

	@Test
	public void editsSentMessageDeletesOneAndClearsAfterConfirming() {
		LoggedIn.fullEdition();
		SMS_Send_Activity s = compose();
		to(s, "13900001111");
		type(s, R.id.content, "第一条");
		send(s);
		option(0, R.id.editTextView);
		s = start(history, SMS_Send_Activity.class);
		assertEquals("第一条", text(s, R.id.content));
		type(s, R.id.content, "改过的");
		send(s);
		assertEquals(Arrays.asList("13900001111 第一条", "13900001111 改过的"), Texts.sent);
		// The edit is sent and stored as a new row; the original row stays first.
		assertEquals(Arrays.asList(":13900001111; 第一条", ":13900001111; 改过的"), rows());

		// Row 0 is "第一条", so deleting it leaves only the edited text. The reopen then shows the
		// deletion was stored.
		option(0, R.id.deleteTextView);
		assertEquals(Arrays.asList(":13900001111; 改过的"), rows());
		reopen();
		assertEquals(Arrays.asList(":13900001111; 改过的"), rows());

		// Menu item 3 opens the clear-all dialog. Quitting leaves the one row, and confirming
		// empties the list and storage.
		shadowOf(history).clickMenuItem(3);
		SMS_Delete_Dialog d = start(history, SMS_Delete_Dialog.class);
		click(d, R.id.btn_quit);
		back(history, d);
		assertEquals(1, rows().size());
		shadowOf(history).clickMenuItem(3);
		d = start(history, SMS_Delete_Dialog.class);
		click(d, R.id.btn_sure);
		back(history, d);
		assertEquals(0, rows().size());
		reopen();
		assertEquals(0, rows().size());
	}

	@Test
	public void mistakesAreToldAndUnsentTextIsOfferedForSaving() {
		LoggedIn.fullEdition();
		SMS_Send_Activity s = compose();
		type(s, R.id.content, "没有收件人");
		click(s, R.id.sendMSG);
		assertEquals("请选择联系号码！", ShadowToast.getTextOfLatestToast());
		// Content of only a space counts as no content, once a recipient exists.
		type(s, R.id.content, " ");
		to(s, "13900001111");
		click(s, R.id.sendMSG);
		assertEquals("请填写短信内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Texts.sent.size());

		type(s, R.id.content, "草稿");
		// Going back with unsent text opens the save dialog. Saving stores a history row and sends
		// nothing.
		click(s, R.id.goback);
		SMS_Save_Dialog d = start(s, SMS_Save_Dialog.class);
		click(d, R.id.btn_save);
		back(s, d);
		back(history, s);
		assertEquals(Arrays.asList(":13900001111; 草稿"), rows());
		assertEquals(0, Texts.sent.size());
	}

	@Test
	public void trialEditionShowsTheTipAndSendsNothing() {
		// No fullEdition call here, so the session stays in trial mode.
		SMS_Send_Activity s = compose();
		to(s, "13900001111");
		type(s, R.id.content, "试用");
		click(s, R.id.sendMSG);
		start(s, TrialEditionTips.class);
		assertEquals(0, Texts.sent.size());
	}

	@Test
	public void backKeyWithUnsentTextAsksAndKeepsTheScreen() {
		SMS_Send_Activity s = compose();
		type(s, R.id.content, "草稿");
		// A whole press, down then up, is dispatched as the key handling receives it.
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		start(s, SMS_Save_Dialog.class);
		assertFalse(s.isFinishing());
	}

	@Test
	public void searchShowsMatchesOrTellsNothingFoundAndShowsAll() {
		LoggedIn.fullEdition();
		for (String text : new String[] { "周五开会", "合同已寄出" }) {
			SMS_Send_Activity s = compose();
			to(s, "13900001111");
			type(s, R.id.content, text);
			send(s);
		}
		search("开会");
		assertEquals(Arrays.asList(":13900001111; 周五开会"), rows());
		// With no match, a toast is shown and the list keeps both rows.
		search("没有的");
		assertEquals("没有您要找的内容!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows().size());
	}

	@Test
	public void withoutSimNothingIsSent() {
		LoggedIn.fullEdition();
		// The SIM state is set on the shadow before the send screen opens.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		SMS_Send_Activity s = compose();
		to(s, "13900001111");
		type(s, R.id.content, "无卡");
		click(s, R.id.sendMSG);
		assertEquals("没有SIM卡，无法发送短信", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Texts.sent.size());
	}

	@Test
	public void overdueLicenceShowsTheOverdueTipInsteadOfSending() {
		LoggedIn.fullEdition();
		// With the overdue flag set to 2, the send opens OverDeadLineTips instead of sending.
		GlobalValue.setIsOverDue(2);
		SMS_Send_Activity s = compose();
		to(s, "13900001111");
		type(s, R.id.content, "过期");
		click(s, R.id.sendMSG);
		start(s, OverDeadLineTips.class);
		assertEquals(0, Texts.sent.size());
	}

	@Test
	public void textOver70CharactersGoesInParts() {
		LoggedIn.fullEdition();
		SMS_Send_Activity s = compose();
		to(s, "13900001111");
		// 100 characters, which divideMessage cuts into 67 + 33, so two sends. Dropping the
		// 12-character "13900001111 " prefix from the second entry rebuilds the whole line.
		String text = String.join("", Collections.nCopies(10, "一二三四五六七八九十"));
		type(s, R.id.content, text);
		send(s);
		assertEquals(2, Texts.sent.size());
		assertEquals("13900001111 " + text, Texts.sent.get(0) + Texts.sent.get(1).substring(12));
	}

	@Test
	public void recipientRemovedThroughItsOptionDialogGetsNothing() {
		LoggedIn.fullEdition();
		SMS_Send_Activity s = compose();
		to(s, "13900001111");
		to(s, "13900002222");
		ListView lv = s.findViewById(R.id.lv_selectd_contacts);
		// The number of row 0 is read before removing it, so the test holds whatever order the
		// list uses.
		String first = text(lv.getAdapter().getView(0, null, lv), R.id.tv_contact_numbers);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		SMS_Contact_Option_Dialog d = start(s, SMS_Contact_Option_Dialog.class);
		click(d, R.id.delete);
		back(s, d);
		type(s, R.id.content, "只发一个");
		send(s);
		assertEquals(1, Texts.sent.size());
		assertFalse(Texts.sent.get(0).startsWith(first));
	}

	@Test
	public void pickingAPickedContactAgainDropsIt() {
		LoggedIn.fullEdition();
		SMS_Send_Activity s = compose();
		pick(s, R.id.linear_operator, "张伟");
		// The second pick of a selected contact unticks it, leaving no recipient.
		pick(s, R.id.linear_operator, "张伟");
		type(s, R.id.content, "没人了");
		click(s, R.id.sendMSG);
		assertEquals("请选择联系号码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoNumberRowConfirmedWithNoneTickedIsNotPicked() throws Exception {
		LoggedIn.fullEdition();
		// a client with two numbers, saved as the client screen saves it, then downloaded
		Client c = new Client();
		c.setClient_name("华南代理");
		// Two numbers joined by "/". The pick helper confirms the number dialog with none ticked,
		// so the row adds nobody.
		c.setClient_number("13800001111/13900002222");
		c.setClient_proprietorID("1");
		c.setClient_parent_firmID("");
		c.setClient_follow_up_begin("");
		c.setClient_follow_up_end("");
		Params p = new Params();
		p.setType("304");
		p.setClient(c);
		// A null error message means the save was accepted; download() then brings the client into
		// local data.
		assertNull(Screens.send(p).getErrorMSG());
		download();
		SMS_Send_Activity s = compose();
		pick(s, R.id.clientContact, "华南代理");
		type(s, R.id.content, "没人了");
		click(s, R.id.sendMSG);
		assertEquals("请选择联系号码！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vendorsAreTheClientsFlaggedPurchaseAndPartnersAllClientsWithAPhone() {
		assertEquals(Arrays.asList("深圳精工零件有限公司"), names(R.id.vonderContact));
		// Both counts come from the data downloaded in setUp.
		assertEquals(6, names(R.id.clientContact).size());
	}

	private List<String> names(int source) {
		// Each call opens a new send screen from history, picks the source, and reads the name of
		// every list row.
		SMS_Send_Activity s = compose();
		click(s, R.id.selectContact);
		SelectContact2SendMSG from = start(s, SelectContact2SendMSG.class);
		click(from, source);
		ListView lv = start(from, SMS_ContactList_Activity.class).getListView();
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			r.add(text(lv.getAdapter().getView(i, null, lv), R.id.name));
		return r;
	}

	@Test
	public void phoneBookGivesMobileNumbersOnceWithoutDashes() {
		// Registered under the contacts authority, so the local-contact source queries PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		SMS_Send_Activity s = compose();
		click(s, R.id.selectContact);
		SelectContact2SendMSG from = start(s, SelectContact2SendMSG.class);
		click(from, R.id.linear_localContact);
		ListView lv = start(from, SMS_ContactList_Activity.class).getListView();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("13800001234", text(lv.getAdapter().getView(0, null, lv), R.id.number));
		// the name holds a colon: picked and merged with a typed number, it keeps its number
		LoggedIn.fullEdition();
		pick(s, R.id.linear_localContact, "销售部:老王");
		to(s, "13900001111");
		type(s, R.id.content, "开会");
		send(s);
		assertEquals(sorted("13800001234 开会", "13900001111 开会"), sorted(Texts.sent));
	}

	private static List<String> sorted(String... a) {
		// Both overloads sort a copy, so Texts.sent keeps its send order for the tests that check
		// it.
		return sorted(Arrays.asList(a));
	}

	private static List<String> sorted(List<String> a) {
		List<String> l = new ArrayList<>(a);
		Collections.sort(l);
		return l;
	}

	private SMS_Send_Activity compose() {
		// The compose screen is reached from the history screen's edit button, so history must be
		// the current screen.
		click(history, R.id.msg_edit);
		return start(history, SMS_Send_Activity.class);
	}

	private static void to(SMS_Send_Activity s, String number) {
		// With a number typed in the contact field, the select-contact button takes it as a
		// recipient; the later sends show it received the text.
		type(s, R.id.contactList, number);
		click(s, R.id.selectContact);
	}

	/** Picks the named rows of one recipient source and hands the choice back to the send screen. */
	private static void pick(SMS_Send_Activity s, int source, String... names) {
		click(s, R.id.selectContact);
		SelectContact2SendMSG from = start(s, SelectContact2SendMSG.class);
		click(from, source);
		SMS_ContactList_Activity list = start(from, SMS_ContactList_Activity.class);
		ListView lv = list.getListView();
		for (String name : names)
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				View row = lv.getAdapter().getView(i, null, lv);
				if (text(row, R.id.name).equals(name)) {
					lv.performItemClick(row, i, i);
					// The latest dialog may be an older one already closed, hence the isShowing
					// check. Its positive button is pressed with nothing ticked, and idle() then
					// runs the posted work.
					AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog(); // several numbers: confirmed with none ticked
					if (numbers != null && numbers.isShowing()) {
						numbers.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
						idle();
					}
				}
			}
		// Submitting, then going back from the list to the chooser and from the chooser to the
		// send screen, hands the choice back. This order is required.
		click(list, R.id.submmitBtn);
		back(from, list);
		back(s, from);
	}

	private void send(SMS_Send_Activity s) {
		click(s, R.id.sendMSG);
		// The send screen closes itself once sending is done. Waiting for that before going back
		// makes history show the new row.
		waitFor(s::isFinishing);
		back(history, s);
	}

	private void search(String what) {
		type(history, R.id.et_qurey_condition, what);
		click(history, R.id.btn_query);
		// The history screen empties the query field when the search ends, and the helper waits
		// for that.
		waitFor(() -> text(history, R.id.et_qurey_condition).isEmpty());
	}

	/** Long-presses history row n and answers the option dialog. */
	private void option(int n, int answer) {
		ListView lv = history.findViewById(R.id.lv_msg_record);
		// The listener is called directly with a null view and row n as both position and id.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, n, n);
		SMS_Option_Dialog d = start(history, SMS_Option_Dialog.class);
		click(d, answer);
		back(history, d);
	}

	/** The history rows as shown: recipients and text. */
	private List<String> rows() {
		ListView lv = history.findViewById(R.id.lv_msg_record);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Each row reads as recipients, a space, then the text, e.g. ":13900001111; 草稿".
			r.add(text(row, R.id.tv_sms_reciver_numbers) + " " + text(row, R.id.tv_sms_send_content));
		}
		return r;
	}
}
