/*
 * A test-runner entry point that boots the app under Robolectric from the manifest's launch
 * intent. It prints the title and the visible text of the first screen to standard output.
 */
package com.garvevio.avidnurse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, under Robolectric: the manifest's launcher activity, then
 * prints what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garvevio.avidnurse");
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		System.out.println(activity.getTitle() + " (" + home.getSimpleName() + ")");
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first. Visible TextViews, including buttons, print their text;
	 * hidden ones and non-text leaves print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("[ " + ((TextView) view).getText() + " ]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
