/*
 * Robolectric tests of the Dropbox backup flow from the home screen: sign-in, manual backup,
 * restore and sign-out, plus the cases with no backup or no link. Each test points the
 * "dropbox.stub.dir" system property at a fresh temporary folder, which is where the expected
 * backup file is looked for. Transfers run on a background thread, so steps that start one call
 * waitForTransfer before checking files or toasts. Database counts are read after
 * TestSupport.restart.
 */
package com.garvevio.avidnurse;

import static com.garvevio.avidnurse.TestSupport.follow;
import static com.garvevio.avidnurse.TestSupport.started;
import static com.garvevio.avidnurse.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.data.Note;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.ui.BackupAndSyncActivity;
import com.garvevio.avidnurse.android.ui.DropBoxLogIn;
import com.garvevio.avidnurse.android.ui.DropBoxSync;
import com.garvevio.avidnurse.android.ui.HomeActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();

	private Context app;
	/**
	 * The place inside that folder where a finished backup is expected to appear.
	 */
	private File backup;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		System.setProperty("dropbox.stub.dir", dropbox.getRoot().getPath());
		backup = new File(dropbox.getRoot(), "garvevio/sync/avidnurse.db");
	}

	private String storedKey() {
		// The stored key is null until a sign-in, and null again after logout.
		return PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.PREF_DROP_KEY), null);
	}

	/** Home → Backup and sync → Log in: the sync screen that the sign-in leads to. */
	private DropBoxSync logIn() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.homeBackupAndSyncButton);
		BackupAndSyncActivity backupAndSync = follow(home, BackupAndSyncActivity.class);
		tap(backupAndSync, R.id.dropboxLogInButton);
		DropBoxLogIn logIn = follow(backupAndSync, DropBoxLogIn.class);
		// The sign-in screen is expected to finish itself once it has started the sync screen.
		assertTrue(logIn.isFinishing());
		return follow(logIn, DropBoxSync.class);
	}

	private void store() {
		Journal journal = new Journal();
		journal.set_room("5");
		journal.setPainScale(3.5f);
		journal.setReminderDelay(-1);
		SQLManager.getInstance(app).addJournal(journal);
		Note note = new Note();
		note.set_note("call pharmacy");
		SQLManager.getInstance(app).addNote(note);
	}

	private static void tapAndWait(Activity activity, int id) throws Exception {
		tap(activity, id);
		waitForTransfer();
	}

	/** Waits for the transfer thread that a tap started, then runs what it posted. */
	private static void waitForTransfer() throws Exception {
		// Unnamed Java threads get names starting with "Thread-", so this joins each such thread
		// for up to ten seconds. Idling the main looper afterwards runs the toasts and any other
		// work the thread posted.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Thread-")) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int journalsAfterRestart() throws Exception {
		TestSupport.restart();
		return SQLManager.getInstance(app).getJournals().size();
	}

	@Test
	public void backUpRestoreAndLogOut() throws Exception {
		DropBoxSync sync = logIn();
		String key = storedKey();
		assertTrue(key != null);

		store();
		sync.findViewById(R.id.dropboxManualBackupButton).performClick();
		// There is no toast right after the tap, which shows that the upload message comes from
		// the finished transfer and not from the click.
		assertNull(ShadowToast.getLatestToast());
		waitForTransfer();
		assertEquals(app.getString(R.string.TEXT_UPLOADING), ShadowToast.getTextOfLatestToast());
		// The backup must be a byte-for-byte copy of the app's database file, and nothing may be
		// written to the external storage path.
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath(SQLManager.DATABASE_NAME).toPath()), Files.readAllBytes(backup.toPath()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "avid/avidnurse.db").exists());
		// Deleting the journal after the backup makes the later restore visible: the count goes
		// from 1 to 0, then back to 1.
		SQLManager.getInstance(app).deleteJournal(SQLManager.getInstance(app).getJournals().get(0));
		assertEquals(0, journalsAfterRestart());

		tapAndWait(sync, R.id.dropboxRestoreBackupButton);
		assertEquals(1, journalsAfterRestart());
		assertEquals(3.5f, SQLManager.getInstance(app).getJournals().get(0).getPainScale(), 0f);
		assertEquals("call pharmacy", SQLManager.getInstance(app).getNotes().get(0).get_note());

		// A second sign-in while a key is already stored goes straight to the sync screen and
		// keeps the same key.
		DropBoxLogIn again = Robolectric.buildActivity(DropBoxLogIn.class).setup().get();
		started(again, DropBoxSync.class);
		assertEquals(key, storedKey());

		tap(sync, R.id.dropboxLogoutButton);
		assertTrue(sync.isFinishing());
		assertNull(storedKey());
		logIn();
		// Signing in again after logout stores a different key from the first one.
		assertNotEquals(key, storedKey());
	}

	@Test
	public void restoreWithNoBackupOrUnlinkedLeavesTheDatabase() throws Exception {
		store();
		DropBoxSync sync = logIn();
		// With nothing in the folder yet, a restore must leave the one stored journal as it was.
		tapAndWait(sync, R.id.dropboxRestoreBackupButton);
		assertEquals(1, journalsAfterRestart());

		tap(sync, R.id.dropboxLogoutButton);
		// After logout this sync screen has no link. Backup then writes no file, and restore
		// neither finishes the screen nor changes the database.
		DropBoxSync unlinked = Robolectric.buildActivity(DropBoxSync.class).setup().get();
		tapAndWait(unlinked, R.id.dropboxManualBackupButton);
		assertFalse(backup.exists());
		tapAndWait(unlinked, R.id.dropboxRestoreBackupButton);
		assertFalse(unlinked.isFinishing());
		assertEquals(1, journalsAfterRestart());
	}
}
