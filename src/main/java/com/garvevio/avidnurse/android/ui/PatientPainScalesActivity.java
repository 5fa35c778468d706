/*
 * Lists saved pain-scale Journal entries by room and elapsed time, and sends each entry to the
 * screen that edits its scale. onCreate loads all entries from SQLManager into _journals, shows a
 * hint dialog when there are none, and attaches an inner adapter that reads that list on every
 * query. onResume and the delete dialog refresh the screen the same way: they replace _journals
 * from the database, then notify the adapter. A tap opens the editor chosen by the entry's scale
 * mode, a long press asks before deleting, and the add button opens EditPatientActivity.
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
import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.data.SQLManager;

import java.util.ArrayList;

public class PatientPainScalesActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private BaseAdapter _adapter;
	private ListView _myList;
	private LinearLayout _backButton;
	private TextView _titleText;
	private Button _addPatient;
	/**
	 * Replaced as a whole on each reload; the adapter keeps no copy, so reassigning this field and
	 * calling notifyDataSetChanged is what refreshes the list.
	 */
	private ArrayList<Journal> _journals;
	/**
	 * Holds the most recent delete prompt so its button callbacks can hide it.
	 */
	private AlertDialog alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteslist);

		// Back Button!
		_backButton = (LinearLayout) findViewById(R.id.patientsBackLinearLayout);
		_backButton.setOnClickListener(this);

		// Add Button!
		_addPatient = (Button) findViewById(R.id.patientsAddButton);
		_addPatient.setOnClickListener(this);

		_titleText = (TextView) findViewById(R.id.patientsTitleTextView);
		_titleText.setText(R.string.TEXT_PATIENT);

		_myList = (ListView) findViewById(R.id.patientsListListView);

		_journals = SQLManager.getInstance(this).getJournals();

		// With no entries, a hint that the back key cannot dismiss tells the user to add one; its
		// single button just closes it.
		if (_journals.size() == 0) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(getString(R.string.TEXT_USE_ADD_ENTRY)).setCancelable(false).setNegativeButton(getString(R.string.TEXT_OKAY), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		_adapter = new JournalsAdapter();
		_myList.setAdapter(_adapter);

		_myList.setOnItemLongClickListener(this);
		_myList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == _backButton) {
			finish();
		} else if (v == _addPatient) {
			Intent intent = new Intent(this, EditPatientActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (_adapter !=null){
		// Reloads on every return to this screen, so entries added, edited or removed in other
		// activities show up; the null check skips the reload while no adapter is set.
		_journals = SQLManager.getInstance(this).getJournals();
		_adapter.notifyDataSetChanged();
		}
	}

	private class JournalsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as empty, giving zero rows.
			return ( _journals == null ? 0 : _journals.size() );
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return _journals.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled: a new row is inflated only when there is none to reuse, and every
			// field is set again either way because a reused row still shows its old entry.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.note_item_row, null);
			}

			Journal journalItem = _journals.get(position);
			TextView contextText = (TextView) v.findViewById(R.id.newsListContextText);
			contextText.setVisibility(View.GONE);

			TextView mainText = (TextView) v.findViewById(R.id.newsListMainText);
			mainText.setText(getString(R.string.TEXT_ROOM) + " " + journalItem.get_room());

			TextView dateText = (TextView) v.findViewById(R.id.newsListDateText);
			// Shows how old the entry's record date is, as one unit chosen by timePassed.
			dateText.setText(timePassed(journalItem.get_recordDate()));

			return v;
		}
	}

	/**
	 * Reports the largest whole unit of the time that has passed. For example, 23:59 to 00:01 gives
	 * "2 minutes", and 31 Dec 12:00 to 1 Jan 12:00 gives "1 days". A month counts as 30 days and a
	 * year as 365.
	 */
	private String timePassed(long date) {

		// Each unit is truncated from the one below, so 3,700 seconds gives 61 minutes, 1 hour and
		// 0 days and reports "1 hours". A record date in the future makes seconds negative, and
		// since division truncates toward zero it falls through to the seconds branch.
		long seconds = (System.currentTimeMillis() - date) / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;
		if (days >= 365) {
			return days / 365 + " " + getString(R.string.TEXT_YEARS);
		} else if (days >= 30) {
			return days / 30 + " " + getString(R.string.TEXT_MONTHS);
		} else if (days > 0) {
			return days + " " + getString(R.string.TEXT_DAYS);
		} else if (hours > 0) {
			return hours + " " + getString(R.string.TEXT_HOURS);
		} else if (minutes > 0) {
			return minutes + " " + getString(R.string.TEXT_MINUTES);
		} else {
			return seconds + " " + getString(R.string.TEXT_SECONDS);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Captured as final so the yes handler deletes this exact entry even after _journals has
		// been reloaded.
		final Journal journal = _journals.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.TEXT_DO_YOU_WANT_TO_REMOVE));

		builder.setPositiveButton(getResources().getString(R.string.TEXT_YES), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// After deleting, the list is reloaded from the database rather than edited in
				// place, so the screen matches what is stored.
				SQLManager.getInstance(PatientPainScalesActivity.this).deleteJournal(journal);
				_journals = SQLManager.getInstance(PatientPainScalesActivity.this).getJournals();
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
		// Handled, so lifting the finger does not also open the entry behind the prompt.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Only modes 0 to 2 open an editor; any other value matches no case, so the tap does
		// nothing.
		Journal journal = _journals.get(position);
		// Scale modes: 0 visual analog, 1 general faces, 2 pain thermometer
		switch (journal.getScaleMode()) {
		case 0:
			Intent intent = new Intent(PatientPainScalesActivity.this, VisualAnalogScaleActivity.class);
			// Every editor gets the string "true" as its type, which passes the edit test
			// (non-null and not the word "type"), and the Journal itself as a Serializable extra.
			intent.putExtra("type", "true");
			intent.putExtra("data", journal);
			startActivity(intent);
			break;
		case 1:
			Intent intent2 = new Intent(PatientPainScalesActivity.this, GeneralFacesScaleActivity.class);
			intent2.putExtra("type", "true");
			intent2.putExtra("data", journal);
			startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(PatientPainScalesActivity.this, PainThermometerActivity.class);
			// Uses the thermometer screen's key constants, whose values are the same "type" and
			// "data" keys used above.
			intent3.putExtra(PainThermometerActivity.EXTRA_TYPE_EDIT, "true");
			intent3.putExtra(PainThermometerActivity.EXTRA_DATA, journal);
			startActivity(intent3);
			break;
		}

	}
}
