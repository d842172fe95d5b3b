// Test-side stand-in for part of the host (Robolectric cannot run LocalActivityManager): see the class comment.
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host for home/HomeMenuActivity (an ActivityGroup with a TabHost). Robolectric's own TabHost shadow keeps
 * tabs in a list of its own and starts no tab content, and the framework's LocalActivityManager needs a running
 * ActivityThread. With these shadows the framework TabHost runs and each tab's activity is started as Robolectric
 * starts activities. Use with @Config(shadows = { ActivityGroupHost.Tabs.class, ActivityGroupHost.Spec.class,
 * ActivityGroupHost.Children.class }).
 */
public final class ActivityGroupHost {
	@Implements(TabHost.class)
	public static class Tabs extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(LocalActivityManager.class)
	public static class Children {
		private final Map<String, Activity> started = new HashMap<>();
		private String current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (!started.containsKey(id))
				started.put(id, Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
						intent).setup().get());
			current = id;
			return started.get(id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return started.get(current);
		}
	}
}
