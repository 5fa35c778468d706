/*
 * Lists saved notes in a ListView and hands writing to EditNoteActivity and storage to SQLManager.
 * _notes is read from SQLManager in onCreate, and the inner adapter renders straight from that
 * list. The adapter, the long-press handler and the tap handler all index that same list by row
 * position. The screen redraws through notifyDataSetChanged, which is called after an editor
 * returns RESULT_OK or after a confirmed delete.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.Note;
import com.garvevio.avidnurse.android.data.SQLManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The nurse's notes, one row each. Add and a tap open EditNoteActivity, for a new note or for
 * that one; a long tap removes a note after Yes.
 */
public class NotesListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private BaseAdapter _adapter;
	private ListView _myList;
	private LinearLayout _backButton;
	private TextView _titleText;
	private Button _addNote;
	/**
	 * Shared by the adapter and both item handlers; the positions the ListView reports are indexes
	 * into this list.
	 */
	private ArrayList<Note> _notes;
	/**
	 * Held as a field because the dialog's own button listeners need it to hide the dialog. They
	 * only run after it has been assigned below.
	 */
	private AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteslist);

		_backButton = (LinearLayout) findViewById(R.id.patientsBackLinearLayout);
		_backButton.setOnClickListener(this);

		_addNote = (Button) findViewById(R.id.patientsAddButton);
		_addNote.setOnClickListener(this);

		_titleText = (TextView) findViewById(R.id.patientsTitleTextView);
		_titleText.setText(R.string.TEXT_NOTES);

		_myList = (ListView) findViewById(R.id.patientsListListView);

		_notes = SQLManager.getInstance(this).getNotes();

		// When the store is empty, the user sees a hint to use Add; the OK button just dismisses
		// it.
		if (_notes.size() == 0) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(getString(R.string.TEXT_USE_ADD)).setCancelable(false).setNegativeButton(getString(R.string.TEXT_OKAY), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			alertDialogBuilder.create().show();
		}
		_adapter = new NotesAdapter();
		_myList.setAdapter(_adapter);

		_myList.setOnItemLongClickListener(this);
		_myList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == _backButton) {
			finish();
		} else if (v == _addNote) {
			// Adding and editing both use request code 0. onActivityResult ignores the request
			// code and checks only the result code.
			startActivityForResult(new Intent(this, EditNoteActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor returns a different code, and the list is left untouched.
		if (resultCode == RESULT_OK) {
			_adapter.notifyDataSetChanged();
		}
	}

	private class NotesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return _notes.size();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handlers ignore the id parameter and work by
			// position.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return _notes.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when the ListView offers one, otherwise inflates a fresh one.
			// Every field is set below either way, so no text from an earlier note survives.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.note_item_row, null);
			}

			Note noteItem = _notes.get(position);
			TextView contextText = (TextView) v.findViewById(R.id.newsListContextText);
			contextText.setVisibility(View.GONE);

			TextView mainText = (TextView) v.findViewById(R.id.newsListMainText);
			// A null or empty note shows the no-title placeholder; for example, a note edited down
			// to "" still gets a readable row.
			if (noteItem.get_note() == null || noteItem.get_note().length() == 0) {
				mainText.setText(R.string.TEXT_NO_TITLE);
			} else {
				mainText.setText(noteItem.get_note());
			}

			TextView newsDateText = (TextView) v.findViewById(R.id.newsListDateText);
			// The record date is treated as epoch milliseconds and shown in the device's default
			// date-time style.
			newsDateText.setText(DateFormat.getDateTimeInstance().format(new Date(noteItem.getNoteRecordDate())));

			return v;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Captured as final so that the Yes handler, which runs later, deletes the note that was
		// long-pressed.
		final Note note = _notes.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.TEXT_DO_YOU_WANT_TO_REMOVE));

		builder.setPositiveButton(getResources().getString(R.string.TEXT_YES), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SQLManager.getInstance(NotesListActivity.this).deleteNote(note);
				_adapter.notifyDataSetChanged();
				alertDialog.hide();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.TEXT_NO), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.hide();
			}
		});

		alertDialog = builder.create();
		alertDialog.show();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EditNoteActivity.class);
		// The edit flag is passed as the string "true". The note itself travels as an extra so the
		// editor can prefill it.
		intent.putExtra(EditNoteActivity.EXTRA_TYPE_EDIT, "true");
		intent.putExtra(EditNoteActivity.EXTRA_DATA, _notes.get(position));
		startActivityForResult(intent, 0);
	}
}
