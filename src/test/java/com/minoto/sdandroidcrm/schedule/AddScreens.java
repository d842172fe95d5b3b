package com.minoto.sdandroidcrm.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.UpdateInfoServices;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper for the add screens: login and base data download as the program does them, the
 * pickers answered as a user answers them, and the server read back through the app's own Request.
 */
final class AddScreens {

	/** What the user does on a screen. */
	interface Act {
		void on(Activity a) throws Exception;
	}

	/** Logs in, saves the user name as NewLoginAct does, and downloads the base data through UpdateInfoServices. */
	static void loginAndDownload() throws Exception {
		LoggedIn.login("2099-12-31");
		RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefreferences", Context.MODE_PRIVATE).edit()
				.putString("UserName", LoggedIn.USER).commit();
		GlobalValue.setIsDownloading(0);
		Robolectric.buildService(UpdateInfoServices.class).create().startCommand(0, 1);
		waitFor(() -> GlobalValue.getIsDownloading() != 0);
		assertEquals(1, GlobalValue.getIsDownloading());
	}

	/** Starts an add screen with the extras the list's New button sends. */
	static <T extends Activity> T open(Class<T> c, String businessType) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("Businesstype", businessType)
				.putExtra("VALUE", businessType.equals("501") || businessType.equals("502") ? "1" : "2");
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("timed out", ok.getAsBoolean());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the screen a started for a result, lets act work on it, and hands its result back to a. */
	static Activity answer(Activity a, Act act) throws Exception {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(r.intent.getComponent().getClassName());
		Activity s = Robolectric.buildActivity(c, copy(r.intent)).setup().get();
		act.on(s);
		idle();
		shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), copy(shadowOf(s).getResultIntent()));
		idle();
		return s;
	}

	/** The intent as the other side gets it: Android passes intents between activities as parcels (copies). */
	static Intent copy(Intent i) {
		if (i == null)
			return null;
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent c = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return c;
	}

	/** Taps a picker field and chooses the entry shown as name. */
	static void pick(Activity a, int id, String name) throws Exception {
		click(a, id);
		choose(a, name);
	}

	/** Chooses name on the wheel picker a has just opened. */
	static void choose(Activity a, String name) throws Exception {
		answer(a, p -> {
			ArrayList<String> items = p.getIntent().getStringArrayListExtra("D1");
			int at = -1;
			for (int i = 0; i < items.size(); i++)
				if (items.get(i).equals(name) || items.get(i).startsWith(name + ":"))
					at = i;
			assertTrue(name + " not in " + items, at >= 0);
			((WheelView) p.findViewById(R.id.country)).setCurrentItem(at);
			click(p, R.id.commit);
		});
	}

	/** Taps a date field and sets "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" on the date (and time) picker. */
	static void date(Activity a, int id, String value) throws Exception {
		click(a, id);
		answer(a, p -> {
			String[] v = value.split("[- :]");
			((DatePicker) p.findViewById(R.id.day)).updateDate(Integer.parseInt(v[0]), Integer.parseInt(v[1]) - 1,
					Integer.parseInt(v[2]));
			View t = p.findViewById(R.id.minute);
			if (t instanceof TimePicker) {
				((TimePicker) t).setHour(Integer.parseInt(v[3]));
				((TimePicker) t).setMinute(Integer.parseInt(v[4]));
			}
			click(p, R.id.commit);
		});
	}

	/** Long-presses row i of a list and confirms the delete prompt. */
	static void remove(Activity a, int listId, int i) throws Exception {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(listId);
		l.getOnItemLongClickListener().onItemLongClick(l, null, i, i);
		answer(a, d -> click(d, R.id.btn_save));
	}

	/** Taps row i of a list (opens its detail screen). */
	static void tap(Activity a, int listId, int i) {
		AdapterView<?> l = (AdapterView<?>) a.findViewById(listId);
		l.getOnItemClickListener().onItemClick(l, null, i, i);
		idle();
	}

	/** Sends one request as the app does and parses the reply. */
	static ResponseData ask(String type, String billId) throws Exception {
		Params p = new Params();
		p.setType(type);
		p.setAccCode(GlobalValue.getAccCode());
		p.setUserID((String) GlobalValue.getParams().get("UserID"));
		if (billId != null) {
			HashMap<String, String> at = new HashMap<String, String>();
			at.put("BillID", billId);
			at.put("BillNav", "0");
			at.put("BillCode", "");
			p.setBillLocate(at);
		}
		String reply = Request.sendRequestAndGetResponseXML(RuntimeEnvironment.getApplication(), p);
		return XMLUtils.parseResponseXML(new ByteArrayInputStream(reply.getBytes()));
	}

	/** The rows of a module list (114-123) whose values include every one of want. */
	static List<HashMap<String, String>> rows(String listType, String... want) throws Exception {
		List<HashMap<String, String>> out = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> r : ask(listType, null).getRecord())
			if (r.values().containsAll(java.util.Arrays.asList(want)))
				out.add(r);
		return out;
	}
}
