/*
 * Records a pain score on a thermometer-style scale into a Journal entry and saves it, optionally
 * scheduling a reminder. onCreate builds a fresh Journal in scale mode 2, adds the custom
 * thermometer view and wires the reminder buttons. When the launching intent marks an edit, it
 * swaps in the Journal passed with it and restores that entry's reminder selection. The reminder
 * buttons write a delay in minutes into the Journal, with -1 meaning no reminder. On save the
 * thermometer value is copied in, the Journal is updated or added through SQLManager, and an alarm
 * is scheduled when a delay is set.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.service.handler.EventNotifHandler;

public class PainThermometerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Intent extra keys; a caller opens an existing Journal by passing a non-null EXTRA_TYPE_EDIT
	 * value, as the patient list does with "true", together with the Journal under EXTRA_DATA.
	 */
	public final static String EXTRA_TYPE_EDIT = "type";
	public final static String EXTRA_DATA = "data";
	public final static String EXTRA_ROOM_NUMBER = "number";

	private LinearLayout _backButton;
	private Button _saveButton;
	/**
	 * The Journal being built or edited; every reminder click and the save step read and write
	 * this one object.
	 */
	private Journal _myJournal;

	private ThermometerCustomView _myCustomView;

	private ToggleButton _remindersToggleButton;
	private Button _reminder30mButton;
	private Button _reminder1hrButton;
	private Button _reminder2hrButton;
	private Button _reminder3hrButton;
	private Button _reminder4hrButton;
	private LinearLayout _myLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pain_thermometer_scale);

		// The new Journal is stamped with the current time, but in edit mode it is replaced
		// further down, so the passed entry keeps its own stored date and scale mode.
		_myJournal = new Journal();
		// Scale mode 2: pain thermometer
		_myJournal.setScaleMode(2);
		_myJournal.set_recordDate(System.currentTimeMillis());

		// Back Button!
		_backButton = (LinearLayout) findViewById(R.id.gfsBackLinearLayout);
		_backButton.setOnClickListener(this);

		// Save Button!
		_saveButton = (Button) findViewById(R.id.gfsSaveButton);
		_saveButton.setOnClickListener(this);

		// The thermometer view is created in code and appended to the myLayout container, sized to
		// its own content.
		_myCustomView = new ThermometerCustomView(PainThermometerActivity.this);

		_myLinearLayout = (LinearLayout) findViewById(R.id.myLayout);
		_myLinearLayout.addView(_myCustomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Reminders View
		_remindersToggleButton = (ToggleButton) findViewById(R.id.gfsReminderToggleButton);
		_remindersToggleButton.setOnClickListener(this);
		_reminder30mButton = (Button) findViewById(R.id.gfs30mButton);
		_reminder30mButton.setOnClickListener(this);
		_reminder1hrButton = (Button) findViewById(R.id.gfs1hrButton);
		_reminder1hrButton.setOnClickListener(this);
		_reminder2hrButton = (Button) findViewById(R.id.gfs2hrButton);
		_reminder2hrButton.setOnClickListener(this);
		_reminder3hrButton = (Button) findViewById(R.id.gfs3hrButton);
		_reminder3hrButton.setOnClickListener(this);
		_reminder4hrButton = (Button) findViewById(R.id.gfs4hrButton);
		_reminder4hrButton.setOnClickListener(this);
		// Runs before any edit data is loaded: if the toggle starts unchecked, this disables the
		// buttons and sets the fresh Journal's delay to -1, and an edited Journal then replaces
		// that object.
		toggleReminders();

		// Edit mode is any EXTRA_TYPE_EDIT value other than null or the word "type" in any case;
		// for example "true" loads the passed Journal, while a missing extra keeps the new one.
		// The save step repeats this same test to choose update or add.
		if ((getIntent().getStringExtra(EXTRA_TYPE_EDIT) != null) && !(getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT))) {
			_myJournal = (Journal) getIntent().getSerializableExtra(EXTRA_DATA);
			initData(_myJournal);
		}

		// Done after the edit check so the thermometer starts at the passed entry's score rather
		// than the fresh Journal's.
		if (_myCustomView != null)
			_myCustomView.setVisualValue(_myJournal.getPainScale());

		// The room extra is applied last, to whichever Journal is now active, and is skipped when
		// it is absent or equals the word "number".
		if ((getIntent().getStringExtra(EXTRA_ROOM_NUMBER) != null) && !(getIntent().getStringExtra(EXTRA_ROOM_NUMBER).equalsIgnoreCase(EXTRA_ROOM_NUMBER))) {
			_myJournal.set_room(getIntent().getStringExtra(EXTRA_ROOM_NUMBER));
		}

	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		if (v == _backButton) {
			finish();
		} else if (v == _saveButton) {
			// The score is read from the thermometer only here, so moving it changes nothing
			// unless the user saves.
			_myJournal.setPainScale(_myCustomView.getVisualValue());
			if ((getIntent().getStringExtra(EXTRA_TYPE_EDIT) != null) && !(getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT)))
				SQLManager.getInstance(this).updateJournal(_myJournal);
			else
				SQLManager.getInstance(this).addJournal(_myJournal);

			// Set reminder delay in minutes!
			if (_myJournal.getReminderDelay() != -1) {
				int time = _myJournal.getReminderDelay();
				// The delay is in minutes and converted to milliseconds; for example 120 gives 120
				// * 60 * 1000 = 7,200,000, and the largest choice, 240, gives 14,400,000, well
				// within int range.
				EventNotifHandler.scheduleAlarm(this, time * 60 * 1000, _myJournal);
			}
			finish();
		} else if (v == _reminder30mButton) {
			// Deselecting first greys all five buttons and resets the delay, so only the tapped
			// button stays highlighted and its delay is the one kept.
			deselectReminders();
			selectReminder(_reminder30mButton);
			_myJournal.setReminderDelay(30);
		} else if (v == _reminder1hrButton) {
			deselectReminders();
			selectReminder(_reminder1hrButton);
			_myJournal.setReminderDelay(60);
		} else if (v == _reminder2hrButton) {
			deselectReminders();
			selectReminder(_reminder2hrButton);
			_myJournal.setReminderDelay(120);
		} else if (v == _reminder3hrButton) {
			deselectReminders();
			selectReminder(_reminder3hrButton);
			_myJournal.setReminderDelay(180);
		} else if (v == _reminder4hrButton) {
			deselectReminders();
			selectReminder(_reminder4hrButton);
			_myJournal.setReminderDelay(240);
		} else if (v == _remindersToggleButton) {
			toggleReminders();
		}

	}

	/**
	 * Sets the Journal's delay to -1, the value the save step treats as no reminder, and greys
	 * every reminder button.
	 */
	private void deselectReminders() {
		_myJournal.setReminderDelay(-1);
		_reminder30mButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder1hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder2hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder3hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder4hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
	}

	/**
	 * Enables or disables the five reminder buttons to match the toggle; turning it off also
	 * clears any chosen delay, so a save after that schedules nothing.
	 */
	private void toggleReminders() {
		if (_remindersToggleButton.isChecked()) {
			// on
			_reminder30mButton.setEnabled(true);
			_reminder1hrButton.setEnabled(true);
			_reminder2hrButton.setEnabled(true);
			_reminder3hrButton.setEnabled(true);
			_reminder4hrButton.setEnabled(true);
		} else {
			// off
			deselectReminders();
			_reminder30mButton.setEnabled(false);
			_reminder1hrButton.setEnabled(false);
			_reminder2hrButton.setEnabled(false);
			_reminder3hrButton.setEnabled(false);
			_reminder4hrButton.setEnabled(false);

		}
	}

	private void selectReminder(Button button) {
		button.setBackgroundColor(Color.parseColor("#007fff"));
	}

	/**
	 * Restores the reminder UI for an edited Journal: the toggle is checked before toggleReminders
	 * runs so it takes the enable branch, which keeps the stored delay instead of clearing it.
	 */
	private void initData(final Journal journal) {
		if (journal.getReminderDelay() != -1) {
			_remindersToggleButton.setChecked(true);
			toggleReminders();
			// A delay other than the five offered values stays in the Journal and is still
			// scheduled on save, but no button is highlighted.
			switch (journal.getReminderDelay()) {
			case 30:
				selectReminder(_reminder30mButton);
				break;
			case 60:
				selectReminder(_reminder1hrButton);
				break;
			case 120:
				selectReminder(_reminder2hrButton);
				break;
			case 180:
				selectReminder(_reminder3hrButton);
				break;
			case 240:
				selectReminder(_reminder4hrButton);
				break;
			}
		}
	}

}
