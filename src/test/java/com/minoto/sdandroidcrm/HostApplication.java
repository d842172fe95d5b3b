// Test-side host setting (robolectric.properties): see the class comment.
package com.minoto.sdandroidcrm;

import android.app.Application;
import android.os.SystemClock;

/**
 * The application object Robolectric starts the app in. Robolectric's framework clock starts at 1970; a phone's
 * shows today, so it is set to this machine's time before any screen starts (android.text.format.Time, which
 * utils/STC reads, then gives today's date).
 */
public class HostApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}
}
