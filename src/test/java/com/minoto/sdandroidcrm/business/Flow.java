package com.minoto.sdandroidcrm.business;

import static com.minoto.sdandroidcrm.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.home.TodayActivity;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the business screens: walks the module lists and records as a user does. */
final class Flow {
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

	/** Today's "all schedules" (rc_all) or "all tasks" (rw_all): the list screen TodayActivity opens. */
	static Business_Base_Show_Activity today(int button) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TodayActivity.class);
		i.putExtra("DATA", send("129"));
		TodayActivity t = Robolectric.buildActivity(TodayActivity.class, i).setup().get();
		t.findViewById(button).performClick();
		return start(t, Business_Base_Show_Activity.class);
	}
}
