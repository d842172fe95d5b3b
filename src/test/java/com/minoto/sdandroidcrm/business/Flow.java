package com.minoto.sdandroidcrm.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.UpdateInfoServices;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.TodayActivity;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.Base_OneDimension_Picker;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper for the business screens: logs in, downloads the base data, and walks the screens as a user does. */
final class Flow {
	/** Logs in (trial edition, as the server reports it) and downloads the base data as DownDateTips starts it. */
	static void login() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		LoggedIn.login("2099-12-31");
		GlobalValue.setRespCount(30);
		GlobalValue.setIsDownloading(0);
		Robolectric.buildService(UpdateInfoServices.class).create().startCommand(0, 0);
		await(() -> GlobalValue.getIsDownloading() == 1 ? true : null);
	}

	/** Business_Main: presses a module button, then opens the list screen it starts. */
	static Business_Base_Show_Activity list(int button) {
		Business_Main main = Robolectric.setupActivity(Business_Main.class);
		main.findViewById(button).performClick();
		return start(main, Business_Base_Show_Activity.class);
	}

	/** Taps row n of the list; opens the record screen it starts. */
	static <T extends Activity> T row(Business_Base_Show_Activity list, int n, Class<T> screen) {
		click(list.table.getRightContent(), n);
		return start(list, screen);
	}

	/** Opens the screen from has started (waiting for a worker thread to start it). */
	static <T extends Activity> T start(Activity from, Class<T> screen) {
		Intent i = await(() -> shadowOf(from).getNextStartedActivity());
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** In the one-wheel picker the screen starts: turns to the entry that begins with text, commits, hands the result back. */
	static void pick(Activity from, String text) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(Base_OneDimension_Picker.class.getName(), i.getComponent().getClassName());
		Base_OneDimension_Picker p = Robolectric.buildActivity(Base_OneDimension_Picker.class, i).setup().get();
		List<String> d1 = i.getStringArrayListExtra("D1");
		int k = 0;
		while (!d1.get(k).startsWith(text))
			k++;
		((WheelView) p.findViewById(R.id.country)).setCurrentItem(k);
		p.findViewById(R.id.commit).performClick();
		back(from, i, p);
	}

	/** In the date (or date and time) picker the screen starts: sets the date, commits, hands the result back. */
	static void date(Activity from, LocalDate d) throws ClassNotFoundException {
		Intent i = shadowOf(from).getNextStartedActivity();
		Activity p = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
		((DatePicker) p.findViewById(R.id.day)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		p.findViewById(R.id.commit).performClick();
		back(from, i, p);
	}

	/** Hands the result of a screen started by from back to from. */
	static void done(Activity from, Activity child) {
		back(from, child.getIntent(), child);
	}

	static void click(ListView l, int n) {
		l.performItemClick(l.getChildAt(n), n, n);
	}

	static void longClick(ListView l, int n) {
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(n), n, n);
	}

	/** Column c of each detail line of a record, joined. */
	static String lines(ResponseData d, int... c) {
		StringBuilder b = new StringBuilder();
		for (Map<String, String> r : d.getRecord()) {
			for (int i : c)
				b.append(r.get("Field" + i)).append(i == c[c.length - 1] ? ";" : "x");
		}
		return b.toString();
	}

	/** Presses the given button of the latest dialog (layout overduetips: submmit or cancel). */
	static void dialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Today's "all schedules" (rc_all) or "all tasks" (rw_all): the list screen TodayActivity opens. */
	static Business_Base_Show_Activity today(int button) throws Exception {
		Params p = new Params();
		p.setType("129");
		String xml = Request.sendRequestAndGetResponseXML(RuntimeEnvironment.getApplication(), p);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TodayActivity.class);
		i.putExtra("DATA", XMLUtils.parseResponseXML(new ByteArrayInputStream(xml.getBytes())));
		TodayActivity t = Robolectric.buildActivity(TodayActivity.class, i).setup().get();
		t.findViewById(button).performClick();
		return start(t, Business_Base_Show_Activity.class);
	}

	static void back(Activity from, Intent started, Activity child) {
		shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The record as the server now has it (the browse request 5xx the list screen sends). */
	static ResponseData record(String type, String id) throws Exception {
		Params p = new Params();
		p.setType(type);
		HashMap<String, String> loc = new HashMap<String, String>();
		loc.put("BillID", id);
		loc.put("BillNav", "0");
		loc.put("BillCode", "");
		p.setBillLocate(loc);
		String xml = Request.sendRequestAndGetResponseXML(RuntimeEnvironment.getApplication(), p);
		return XMLUtils.parseResponseXML(new ByteArrayInputStream(xml.getBytes()));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T> T await(Supplier<T> shown) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = shown.get();
			if (t != null)
				return t;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("nothing shown");
		return null;
	}
}
