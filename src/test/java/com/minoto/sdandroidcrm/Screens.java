package com.minoto.sdandroidcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.minoto.sdandroidcrm.databases.UpdateInfoServices;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.Base_OneDimension_Picker;
import com.minoto.sdandroidcrm.utils.XMLUtils;
import com.minoto.sdandroidcrm.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: what a user does on the screens (Robolectric's main looper is paused), and the server asked as the app asks it. */
public final class Screens {
	/** The phone: its IMEI, readable by the app. */
	public static void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
	}

	/** Logs in (trial edition, as the server reports it) and downloads the base data. */
	public static void loginAndDownload() throws Exception {
		phone();
		LoggedIn.login("2099-12-31");
		GlobalValue.setRespCount(30);
		download();
	}

	/** The base data download through UpdateInfoServices, as the tools screen starts it; waits for its toast. */
	public static void download() {
		GlobalValue.setIsDownloading(0);
		Robolectric.buildService(UpdateInfoServices.class).create().startCommand(0, 1);
		toast("基础数据下载完成");
		assertEquals(1, GlobalValue.getIsDownloading());
		ShadowToast.reset();
	}

	/** Points the app at a port just closed, so the CRM server cannot be reached. */
	public static void serverUnreachable() throws IOException {
		try (ServerSocket closed = new ServerSocket(0)) {
			GlobalValue.setPort(String.valueOf(closed.getLocalPort()));
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until shown gives something (a worker thread has shown it), for up to 30 s. */
	public static <T> T await(Supplier<T> shown) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			T t = shown.get();
			if (t != null)
				return t;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("nothing shown; last toast " + ShadowToast.getTextOfLatestToast());
		return null;
	}

	/** Live threads running code of the screen's anonymous classes (its worker threads). */
	public static long threads(Class<?> screen) {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> List.of(t.getStackTrace()).toString().contains(screen.getName() + "$")).count();
	}

	public static void waitFor(BooleanSupplier ok) {
		await(() -> ok.getAsBoolean() ? true : null);
	}

	/** Waits for the worker thread's toast. */
	public static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Presses the given view of the latest dialog. */
	public static void dialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
		idle();
	}

	/** Drags a view up, as a user asks a table at its bottom for the next page. */
	public static void dragUp(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** The screen from has started (waiting for a worker thread to start it), set up as the system would. */
	public static <T extends Activity> T open(Activity from) {
		return build(await(() -> shadowOf(from).getNextStartedActivity()));
	}

	/** As open, checking which screen it is. */
	public static <T extends Activity> T start(Activity from, Class<T> screen) {
		Intent i = await(() -> shadowOf(from).getNextStartedActivity());
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return build(i);
	}

	/** Sets up the screen an intent starts; it gets the intent as Android passes it, a parcel copy. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T build(Intent i) {
		try {
			return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), copy(i)).setup()
					.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static Intent copy(Intent i) {
		if (i == null)
			return null;
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent c = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return c;
	}

	/** Hands the result of a finished screen to the one that started it. */
	public static void back(Activity to, Activity child) {
		idle();
		assertTrue(child.isFinishing());
		shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), copy(shadowOf(child).getResultIntent()));
		idle();
	}

	/** Runs the screen from has just started, lets act work on it, and hands its result back. */
	public static Activity answer(Activity from, Consumer<Activity> act) {
		Activity s = open(from);
		act.accept(s);
		back(from, s);
		return s;
	}

	/** Commits a picker and hands its result back. */
	public static void commit(Activity from, Activity p) {
		click(p, R.id.commit);
		back(from, p);
	}

	/** Taps a picker field and chooses the entry shown as text (or "text:id"). */
	public static void pick(Activity a, int id, String text) {
		click(a, id);
		choose(a, start(a, Base_OneDimension_Picker.class), text);
	}

	/** On the wheel picker p that from started: turns to the entry shown as text (or "text:id") and commits. */
	public static void choose(Activity from, Activity p, String text) {
		WheelView w = p.findViewById(R.id.country);
		int k = 0;
		while (k < w.getViewAdapter().getItemsCount()) {
			String s = ((TextView) w.getViewAdapter().getItem(k, null, null)).getText().toString();
			if (s.equals(text) || s.startsWith(text + ":"))
				break;
			k++;
		}
		assertTrue(text + " not offered", k < w.getViewAdapter().getItemsCount());
		w.setCurrentItem(k);
		commit(from, p);
	}

	/** Taps a date field and sets "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" on the date (and time) picker it opens. */
	public static void date(Activity a, int id, String value) {
		click(a, id);
		day(a, open(a), value);
	}

	/** Sets "yyyy-MM-dd" (and "HH:mm" if given and asked) on the picker p that from started, and commits. */
	public static void day(Activity from, Activity p, String value) {
		String[] v = value.split("[- :]");
		((DatePicker) p.findViewById(R.id.day)).updateDate(Integer.parseInt(v[0]), Integer.parseInt(v[1]) - 1, Integer.parseInt(v[2]));
		View t = p.findViewById(R.id.minute);
		if (v.length > 3 && t instanceof TimePicker) {
			((TimePicker) t).setHour(Integer.parseInt(v[3]));
			((TimePicker) t).setMinute(Integer.parseInt(v[4]));
		}
		commit(from, p);
	}

	/** Sends one request as the app does and parses the reply. */
	public static ResponseData send(Params p) throws Exception {
		String reply = Request.sendRequestAndGetResponseXML(RuntimeEnvironment.getApplication(), p);
		return XMLUtils.parseResponseXML(new ByteArrayInputStream(reply.getBytes()));
	}

	public static ResponseData send(String type) throws Exception {
		Params p = new Params();
		p.setType(type);
		return send(p);
	}

	/** The record as the server now has it (the browse request 5xx a list screen sends). */
	public static ResponseData record(String type, String id) throws Exception {
		Params p = new Params();
		p.setType(type);
		HashMap<String, String> at = new HashMap<String, String>();
		at.put("BillID", id);
		at.put("BillNav", "0");
		at.put("BillCode", "");
		p.setBillLocate(at);
		return send(p);
	}
}
