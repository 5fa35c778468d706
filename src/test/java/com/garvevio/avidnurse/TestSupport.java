package com.garvevio.avidnurse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garvevio.avidnurse.android.data.DataManager;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.service.handler.EventNotifHandler;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;

/** Helpers for the tests: reset the app's static state, tap, and follow started screens. */
public final class TestSupport {

	/** SQLManager, DataManager and EventNotifHandler keep state in static fields that outlive a test. */
	public static void reset() throws Exception {
		restart();
		field(DataManager.class, "instance").set(null, null);
		((List<?>) field(EventNotifHandler.class, "journals").get(null)).clear();
		field(EventNotifHandler.class, "notificationManager").set(null, null);
	}

	/** Forgets the SQLManager singleton, so the next getInstance reads the database anew. */
	public static void restart() throws Exception {
		field(SQLManager.class, "_instance").set(null, null);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent that activity started last, checked to be for screen. */
	public static Intent started(Activity activity, Class<? extends Activity> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen that activity started last, as Android would. */
	public static <T extends Activity> T follow(Activity activity, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(activity, screen)).setup().get();
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
