/*
 * Robolectric tests of the notes list and its editor: adding, editing to empty, deleting,
 * cancelling and surviving a restart. The list never runs the editor itself. Instead, the helper
 * builds the editor from the intent the list started, drives it, and feeds its result code back to
 * the list, which is what triggers the list's refresh. Checks read the rows through the adapter
 * and the stored notes through SQLManager.
 */
package com.garvevio.avidnurse;

import static com.garvevio.avidnurse.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.avidnurse.android.data.Note;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.ui.EditNoteActivity;
import com.garvevio.avidnurse.android.ui.HomeActivity;
import com.garvevio.avidnurse.android.ui.NotesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Opens the editor that the list started, types text, taps button and hands the result back. */
	private static void edit(NotesListActivity list, String text, int button) {
		// getNextStartedActivityForResult takes the intent off the queue, so each started editor
		// is handled once.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(EditNoteActivity.class.getName(), started.intent.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(EditNoteActivity.class, started.intent).setup().get();
		((EditText) editor.findViewById(R.id.pnoEditText)).setText(text);
		tap(editor, button);
		assertTrue(editor.isFinishing());
		// Passing back the editor's own result code means a Done tap refreshes the list and a
		// cancel does not.
		shadowOf(list).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
	}

	private static String row(NotesListActivity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.patientsListListView);
		// Calling getView with a null convertView inflates a fresh row, so the text comes from the
		// current note and not from a reused view.
		return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(R.id.newsListMainText)).getText().toString();
	}

	@Test
	public void addEditAndRemoveANote() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.homeMyNotesButton);
		NotesListActivity list = TestSupport.follow(home, NotesListActivity.class);
		// An empty notes store greets the user with the hint dialog that says to use Add.
		assertEquals(app.getString(R.string.TEXT_USE_ADD), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ListView listView = (ListView) list.findViewById(R.id.patientsListListView);

		tap(list, R.id.patientsAddButton);
		edit(list, "Room 4 needs a call", R.id.pnoDoneButton);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("Room 4 needs a call", row(list, 0));

		listView.performItemClick(null, 0, 0);
		// peekNextStartedActivityForResult leaves the intent queued, so the edit call below can
		// still take it. The editor built here only checks the prefilled text and the update
		// button label.
		Intent editing = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(EditNoteActivity.class, editing).setup().get();
		assertEquals(app.getString(R.string.TEXT_UPDATE), ((Button) editor.findViewById(R.id.pnoDoneButton)).getText().toString());
		assertEquals("Room 4 needs a call", ((EditText) editor.findViewById(R.id.pnoEditText)).getText().toString());
		// Editing the note down to an empty string keeps the note, but its row falls back to the
		// no-title text.
		edit(list, "", R.id.pnoDoneButton);
		assertEquals(1, SQLManager.getInstance(app).getNotes().size());
		assertEquals(app.getString(R.string.TEXT_NO_TITLE), row(list, 0));

		// The long-press handler is called directly. The Yes click then runs, and the main looper
		// is idled before the rows are counted.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, listView.getAdapter().getCount());
		// After a restart the deleted note is also gone from storage, not only from the list.
		TestSupport.restart();
		assertEquals(0, SQLManager.getInstance(app).getNotes().size());
	}

	@Test
	public void cancelStoresNothing() {
		NotesListActivity list = Robolectric.buildActivity(NotesListActivity.class).setup().get();
		tap(list, R.id.patientsAddButton);
		edit(list, "never kept", R.id.pnoCancelLinearLayout);
		assertEquals(0, SQLManager.getInstance(app).getNotes().size());
	}

	@Test
	public void notesStayAcrossARestart() throws Exception {
		NotesListActivity list = Robolectric.buildActivity(NotesListActivity.class).setup().get();
		tap(list, R.id.patientsAddButton);
		edit(list, "kept", R.id.pnoDoneButton);
		TestSupport.restart();
		list = Robolectric.buildActivity(NotesListActivity.class).setup().get();
		assertEquals("kept", row(list, 0));
		Note note = SQLManager.getInstance(app).getNotes().get(0);
		assertEquals("kept", note.get_note());
	}
}
