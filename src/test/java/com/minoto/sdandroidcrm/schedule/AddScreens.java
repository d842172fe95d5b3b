package com.minoto.sdandroidcrm.schedule;

import static com.minoto.sdandroidcrm.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.minoto.sdandroidcrm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the add screens: started as the list's New button starts them, lists read back from the server. */
final class AddScreens {
	/** Starts an add screen with the extras the list's New button sends. */
	static <T extends Activity> T open(Class<T> c, String businessType) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("Businesstype", businessType)
				.putExtra("VALUE", businessType.equals("501") || businessType.equals("502") ? "1" : "2");
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Long-presses row i of a list and confirms the delete prompt. */
	static void remove(Activity a, int listId, int i) {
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

	/** The rows of a module list (114-123) whose values include every one of want. */
	static List<HashMap<String, String>> rows(String listType, String... want) throws Exception {
		List<HashMap<String, String>> out = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> r : send(listType).getRecord())
			if (r.values().containsAll(Arrays.asList(want)))
				out.add(r);
		return out;
	}
}
