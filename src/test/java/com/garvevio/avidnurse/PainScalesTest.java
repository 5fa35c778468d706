/*
 * Robolectric tests for the pain-scale journal. Each test drives the screens from home, through
 * the entry list, to a scale screen. Entries are saved and reopened, and the tests check what
 * SQLManager stores and what the list rows show. They also check how EventNotifHandler turns saved
 * reminder delays into alarms and notifications. Most helpers work through the `list` controller,
 * so openList must run before addEntry, row or openRowAndSave.
 */
package com.garvevio.avidnurse;

import static com.garvevio.avidnurse.TestSupport.follow;
import static com.garvevio.avidnurse.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.service.handler.EventNotifHandler;
import com.garvevio.avidnurse.android.ui.CustomView;
import com.garvevio.avidnurse.android.ui.EditPatientActivity;
import com.garvevio.avidnurse.android.ui.GeneralFacesScaleActivity;
import com.garvevio.avidnurse.android.ui.HomeActivity;
import com.garvevio.avidnurse.android.ui.PainThermometerActivity;
import com.garvevio.avidnurse.android.ui.PatientPainScalesActivity;
import com.garvevio.avidnurse.android.ui.VisualAnalogScaleActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PainScalesTest {
	/**
	 * One minute in milliseconds. It is used to build ages and alarm offsets, and as the tolerance
	 * of one minute on the trigger times.
	 */
	private static final long MINUTE = 60 * 1000L;

	private Context app;
	/**
	 * Set by openList and read by every list helper; it is null until openList runs in the current
	 * test.
	 */
	private ActivityController<PatientPainScalesActivity> list;

	@Before
	public void setUp() throws Exception {
		// Resets shared state before each test, so journals, alarms and notifications from earlier
		// tests don't leak into the counts these tests assert.
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private PatientPainScalesActivity openList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.homePatientPainScalesButton);
		// Builds the list screen from the exact intent that the home button fired, so whatever
		// extras home passes are kept.
		list = Robolectric.buildActivity(PatientPainScalesActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		return list.get();
	}

	/** List → Add → room 12 → the scale's button on the room screen. */
	private <T extends Activity> T addEntry(int scaleButton, Class<T> scale) {
		tap(list.get(), R.id.patientsAddButton);
		EditPatientActivity room = follow(list.get(), EditPatientActivity.class);
		((EditText) room.findViewById(R.id.pickRoomEditText)).setText("12");
		tap(room, scaleButton);
		return follow(room, scale);
	}

	/**
	 * Taps the reminder toggle before the delay button. The 1hr button later reads back as a delay
	 * of 60, so delays are stored in minutes.
	 */
	private static void remindIn(Activity scale, int button) {
		tap(scale, R.id.gfsReminderToggleButton);
		tap(scale, button);
	}

	/** Drags the pointer up by pixels, then lets the view draw. */
	private static CustomView drag(Activity scale, float pixels) {
		CustomView view = (CustomView) ((LinearLayout) scale.findViewById(R.id.myLayout)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Both events start at y=500 and move up by `pixels`. In the analog-scale test, drags of
		// 60 and 102 add up to the 162 pixels that the reopened screen shows as -162. That entry
		// saves as 5.4, the same value one 162-pixel drag gives the thermometer.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - pixels, 0));
		draw(view);
		return view;
	}

	private static void draw(View view) {
		// Renders into an off-screen bitmap of the view's own size; Bitmap.createBitmap rejects a
		// zero width or height, so the view must already be laid out, as setup() does.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private String row(int position) {
		// Cycling through pause and resume runs the screen's resume code again, so entries stored
		// since the last refresh reach the adapter.
		list.pause().resume();
		ListView listView = (ListView) list.get().findViewById(R.id.patientsListListView);
		// Passing a null convertView makes the adapter inflate a fresh row for `position`. The
		// result is "main text / date text", e.g. "Room 12 / 0 seconds".
		View row = listView.getAdapter().getView(position, null, listView);
		return ((TextView) row.findViewById(R.id.newsListMainText)).getText() + " / "
				+ ((TextView) row.findViewById(R.id.newsListDateText)).getText();
	}

	private Journal only() {
		List<Journal> journals = SQLManager.getInstance(app).getJournals();
		// Fails unless exactly one journal exists, so a save that appends instead of updating is
		// caught here.
		assertEquals(1, journals.size());
		return journals.get(0);
	}

	/**
	 * Mode numbers follow the tests: 0 for the visual analog scale, 1 for the faces scale and 2
	 * for the thermometer. The pain value is compared within 0.001 because it is stored as a
	 * float.
	 */
	private static void assertJournal(Journal journal, int mode, float pain, int reminder) {
		assertEquals(mode, journal.getScaleMode());
		assertEquals(pain, journal.getPainScale(), 0.001f);
		assertEquals("12", journal.get_room());
		assertEquals(reminder, journal.getReminderDelay());
	}

	private static int background(Activity activity, int id) {
		// Throws ClassCastException if the view's background is not a plain ColorDrawable. A
		// result of 0 means transparent, which is how an unselected face reads.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	/**
	 * Reopens the first row, checks that the edit screen restores the saved state, then saves
	 * again. It expects the reminder toggle on, the 1hr button highlighted and the scale's own
	 * value restored.
	 */
	private void openRowAndSave(Class<? extends Activity> scale) {
		ListView listView = (ListView) list.get().findViewById(R.id.patientsListListView);
		listView.performItemClick(null, 0, 0);
		Activity edit = follow(list.get(), scale);
		assertTrue(((ToggleButton) edit.findViewById(R.id.gfsReminderToggleButton)).isChecked());
		assertEquals(Color.parseColor("#007fff"), background(edit, R.id.gfs1hrButton));
		if (scale == GeneralFacesScaleActivity.class) {
			assertEquals(Color.parseColor("#007fff"), background(edit, R.id.gfsPicture6LynearLayout));
			assertEquals(0, background(edit, R.id.gfsPicture0LynearLayout));
		} else {
			CustomView view = (CustomView) ((LinearLayout) edit.findViewById(R.id.myLayout)).getChildAt(0);
			draw(view);
			// The analog scale restores its pixel offset (60 + 102 = 162 pixels up, read as -162),
			// while the thermometer restores the pain value 5.4 itself.
			float expected = scale == VisualAnalogScaleActivity.class ? -162f : 5.4f;
			assertEquals(expected, view.getVisualValue(), 0.001f);
		}
		tap(edit, R.id.gfsSaveButton);
		// Still one journal after saving, so editing an existing row updates it rather than adding
		// a second one.
		assertEquals(1, SQLManager.getInstance(app).getJournals().size());
	}

	@Test
	public void visualAnalogScaleSavesOneDecimalAndEditsInPlace() {
		openList();
		VisualAnalogScaleActivity scale = addEntry(R.id.pickRoomVASButton, VisualAnalogScaleActivity.class);
		CustomView view = drag(scale, 60);
		// A second draw shows the value stays -60 between frames rather than moving on each draw.
		draw(view);
		assertEquals(-60f, view.getVisualValue(), 0f);
		drag(scale, 102);
		assertEquals(-300f, view.getScaleConst(), 0f);
		remindIn(scale, R.id.gfs1hrButton);
		tap(scale, R.id.gfsSaveButton);
		// Saving closes the scale screen.
		assertTrue(scale.isFinishing());
		assertJournal(only(), 0, 5.4f, 60);
		// The entry was just saved, so its age rounds to 0 seconds.
		assertEquals("Room 12 / 0 seconds", row(0));
		openRowAndSave(VisualAnalogScaleActivity.class);
	}

	@Test
	public void generalFacesScaleSavesTheFaceAndEditsInPlace() {
		openList();
		GeneralFacesScaleActivity scale = addEntry(R.id.pickRoomGFSButton, GeneralFacesScaleActivity.class);
		tap(scale, R.id.gfsPicture6LynearLayout);
		remindIn(scale, R.id.gfs1hrButton);
		tap(scale, R.id.gfsSaveButton);
		assertJournal(only(), 1, 6f, 60);
		assertEquals("Room 12 / 0 seconds", row(0));
		openRowAndSave(GeneralFacesScaleActivity.class);
	}

	@Test
	public void painThermometerSavesItsValueAndEditsInPlace() {
		openList();
		PainThermometerActivity scale = addEntry(R.id.pickRoomPTButton, PainThermometerActivity.class);
		drag(scale, 162);
		remindIn(scale, R.id.gfs1hrButton);
		tap(scale, R.id.gfsSaveButton);
		assertJournal(only(), 2, 5.4f, 60);
		assertEquals("Room 12 / 0 seconds", row(0));
		openRowAndSave(PainThermometerActivity.class);
	}

	private Journal journal(String room, long age) {
		Journal journal = new Journal();
		journal.set_room(room);
		// The record date is set `age` milliseconds in the past, so the row text depends only on
		// that age. The journal gets pain 4 and reminder delay -1. Changes made to the returned
		// object after addJournal are stored only through updateJournal, as
		// journalsStayAcrossARestart does.
		journal.set_recordDate(System.currentTimeMillis() - age);
		journal.setPainScale(4f);
		journal.setReminderDelay(-1);
		SQLManager.getInstance(app).addJournal(journal);
		return journal;
	}

	@Test
	public void longTapRemovesAfterYesOnlyAndAnEmptyListShowsTheHint() throws Exception {
		openList();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		// An empty list shows a hint dialog as soon as it opens.
		assertEquals(app.getString(R.string.TEXT_USE_ADD_ENTRY), shadowOf(hint).getMessage());
		journal("7", 0);
		list.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) list.get().findViewById(R.id.patientsListListView);

		View row = listView.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A real touch held for twice the long-press timeout triggers a long press.
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, row.getHeight() / 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing was started, so the long press did not also count as a tap that opens the entry.
		assertNull(shadowOf(list.get()).getNextStartedActivity());
		// The No button keeps the entry.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, SQLManager.getInstance(app).getJournals().size());

		// Calls the long-click listener directly to reopen the dialog for the Yes path.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, listView.getAdapter().getCount());
		// The restart shows the removal reached the database and not just the adapter.
		TestSupport.restart();
		assertEquals(0, SQLManager.getInstance(app).getJournals().size());
	}

	@Test
	public void rowsTellTheLargestWholeUnitSinceTheEntry() {
		// Ages of 2 minutes, 3 hours and 2 days. Each row shows only the largest whole unit, e.g.
		// 180 minutes reads as "3 hours".
		journal("1", 2 * MINUTE);
		journal("2", 3 * 60 * MINUTE);
		journal("3", 2 * 24 * 60 * MINUTE);
		openList();
		assertEquals("Room 1 / 2 minutes", row(0));
		assertEquals("Room 2 / 3 hours", row(1));
		assertEquals("Room 3 / 2 days", row(2));
	}

	@Test
	public void journalsStayAcrossARestartWithTheirDecimal() throws Exception {
		Journal saved = journal("9", 0);
		saved.setPainScale(5.4f);
		// The object was already added by journal(), so the new value 5.4 is stored through
		// updateJournal; the restart then checks that the decimal is kept.
		SQLManager.getInstance(app).updateJournal(saved);
		TestSupport.restart();
		Journal read = SQLManager.getInstance(app).getJournals().get(0);
		assertEquals(5.4f, read.getPainScale(), 0.0001f);
		assertEquals("9", read.get_room());
	}

	@Test
	public void aReminderTurnedOffStillLeavesTheQueue() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Journal off = journal("3", 0);
		// These delays are set only on the objects handed to scheduleAlarm and never written back
		// to the database. `off` is queued to fire at once with delay 0, `next` 30 minutes later.
		off.setReminderDelay(0);
		Journal next = journal("4", 0);
		next.setReminderDelay(30);
		EventNotifHandler.scheduleAlarm(app, 0, off);
		EventNotifHandler.scheduleAlarm(app, 30 * MINUTE, next);

		new EventNotifHandler().onReceive(app, new Intent(EventNotifHandler.DATA_TRANSFER_INTENT));
		// The delay-0 entry fires with no notification. It still leaves the queue, so the next
		// alarm is about 30 minutes ahead.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(30 * MINUTE, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), MINUTE);
		new EventNotifHandler().onReceive(app, new Intent(EventNotifHandler.DATA_TRANSFER_INTENT));
		assertEquals(1, shadowOf(notifications).size());
		// Notification ids are NOTIFICATION_ID plus the journal id, so each entry gets its own
		// notification.
		assertFalse(shadowOf(notifications).getNotification(EventNotifHandler.NOTIFICATION_ID + next.getJournalId()) == null);
	}

	@Test
	public void remindersFireEarliestFirstAndEachNotificationClearsItself() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		openList();
		GeneralFacesScaleActivity late = addEntry(R.id.pickRoomGFSButton, GeneralFacesScaleActivity.class);
		// The 4-hour entry is saved first, then the 30-minute entry with face 2, so list order and
		// firing order differ.
		remindIn(late, R.id.gfs4hrButton);
		tap(late, R.id.gfsSaveButton);
		GeneralFacesScaleActivity soon = addEntry(R.id.pickRoomGFSButton, GeneralFacesScaleActivity.class);
		tap(soon, R.id.gfsPicture2LynearLayout);
		remindIn(soon, R.id.gfs30mButton);
		tap(soon, R.id.gfsSaveButton);
		List<Journal> journals = SQLManager.getInstance(app).getJournals();

		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// Only one alarm is pending at a time, and it belongs to the earliest reminder (30
		// minutes), not to the one saved first.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(30 * MINUTE, alarm.getTriggerAtMs() - System.currentTimeMillis(), MINUTE);

		new EventNotifHandler().onReceive(app, new Intent(EventNotifHandler.DATA_TRANSFER_INTENT));
		// Index 1 is the second saved entry, the 30-minute one; its text carries room 12 and pain
		// 2.0.
		int soonId = EventNotifHandler.NOTIFICATION_ID + journals.get(1).getJournalId();
		Notification first = shadowOf(notifications).getNotification(soonId);
		assertEquals("Please check 12. The last pain scale was 2.0.", shadowOf(first).getContentText());
		alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// After the first reminder fires, the alarm moves to the remaining entry's 240 minutes.
		assertEquals(240 * MINUTE, alarm.getTriggerAtMs() - System.currentTimeMillis(), MINUTE);

		new EventNotifHandler().onReceive(app, new Intent(EventNotifHandler.DATA_TRANSFER_INTENT));
		int lateId = EventNotifHandler.NOTIFICATION_ID + journals.get(0).getJournalId();
		Notification second = shadowOf(notifications).getNotification(lateId);
		assertEquals(2, shadowOf(notifications).size());

		assertFalse(shadowOf(first.contentIntent).isCanceled());
		Intent tapFirst = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), tapFirst.getComponent().getClassName());
		// Opening home with one notification's intent cancels only that notification; the other
		// stays until its own intent is used.
		Robolectric.buildActivity(HomeActivity.class, tapFirst).setup();
		assertNull(shadowOf(notifications).getNotification(soonId));
		assertFalse(shadowOf(notifications).getNotification(lateId) == null);
		Robolectric.buildActivity(HomeActivity.class, shadowOf(second.contentIntent).getSavedIntent()).setup();
		assertEquals(0, shadowOf(notifications).size());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
