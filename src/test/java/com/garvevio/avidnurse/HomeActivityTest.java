/*
 * Robolectric tests of the home screen. They check that the launcher intent resolves to it, that
 * each button starts its screen, and that a start from a reminder clears that journal's
 * notification. Each test first calls TestSupport.reset.
 */
package com.garvevio.avidnurse;

import static com.garvevio.avidnurse.TestSupport.started;
import static com.garvevio.avidnurse.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.service.handler.EventNotifHandler;
import com.garvevio.avidnurse.android.ui.BackupAndSyncActivity;
import com.garvevio.avidnurse.android.ui.ClinicalCalculatorsActivity;
import com.garvevio.avidnurse.android.ui.CultureCompetencyActivity;
import com.garvevio.avidnurse.android.ui.HomeActivity;
import com.garvevio.avidnurse.android.ui.NotesListActivity;
import com.garvevio.avidnurse.android.ui.OncologyRiskActivity;
import com.garvevio.avidnurse.android.ui.OpiodsInformationActivity;
import com.garvevio.avidnurse.android.ui.PatientPainScalesActivity;
import com.garvevio.avidnurse.android.ui.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void launcherIsHomeAndEachButtonStartsItsScreen() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

		// The two arrays are parallel: button i must start screens[i]. Refer patients is checked
		// against WebBrowserActivity because its page opens in the browser.
		int[] buttons = { R.id.homeOncologyRiskButton, R.id.homePatientPainScalesButton, R.id.homeClinicalCalculatorsButton,
				R.id.homeCultureCompetencyButton, R.id.homeOpioidsInformationButton, R.id.homeMyNotesButton,
				R.id.homeBackupAndSyncButton, R.id.homeReferPatientsButton };
		Class<?>[] screens = { OncologyRiskActivity.class, PatientPainScalesActivity.class, ClinicalCalculatorsActivity.class,
				CultureCompetencyActivity.class, OpiodsInformationActivity.class, NotesListActivity.class,
				BackupAndSyncActivity.class, WebBrowserActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			tap(home, buttons[i]);
			started(home, screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void aReminderStartClearsThatJournalsNotification() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Journal journal = new Journal();
		journal.setJournalId(7);
		journal.set_room("4");
		journal.setReminderDelay(30);
		// Schedules a reminder for journal 7 and delivers the alarm broadcast by hand. The
		// notification it posts is looked up as NOTIFICATION_ID plus the journal id, which is 7
		// here.
		EventNotifHandler.scheduleAlarm(app, 0, journal);
		new EventNotifHandler().onReceive(app, new Intent(EventNotifHandler.DATA_TRANSFER_INTENT));
		assertNotNull(shadowOf(notifications).getNotification(EventNotifHandler.NOTIFICATION_ID + 7));

		// A plain start carries no "clear_notif" extra, so the notification must still be there.
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNotNull(shadowOf(notifications).getNotification(EventNotifHandler.NOTIFICATION_ID + 7));

		// With "clear_notif" set to true and id 7, the home screen still shows its buttons, and
		// the notification with id NOTIFICATION_ID + 7 is gone.
		Intent tap = new Intent(app, HomeActivity.class).putExtra("clear_notif", true).putExtra("id", 7);
		assertTrue(Robolectric.buildActivity(HomeActivity.class, tap).setup().get().findViewById(R.id.homeOncologyRiskButton).isShown());
		assertNull(shadowOf(notifications).getNotification(EventNotifHandler.NOTIFICATION_ID + 7));
	}
}
