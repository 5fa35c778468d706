/*
 * Records one pain reading on a faces scale and can schedule a follow-up reminder. onCreate builds
 * a new Journal with scale mode 1 and the current time; in edit mode it takes the Journal passed
 * in and shows its values through initData, and a room number extra then overrides the journal's
 * room. Tapping a face sets the pain score to 0, 2, 4, 6, 8 or 10 and highlights only that face.
 * The reminder toggle enables five delay buttons that set the delay in minutes. Save adds or
 * updates the journal through SQLManager and, unless the delay is -1, schedules an alarm.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.service.handler.EventNotifHandler;

public class GeneralFacesScaleActivity extends Activity implements View.OnClickListener {
	
	public static final String EXTRA_TYPE_EDIT = "type";
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_ROOM_NUMBER = "number";
	
	/**
	 * The journal being edited. Every face, reminder and toggle click writes into it, and save
	 * stores whatever it holds at that moment.
	 */
	private Journal _myJournal;
	
	private LinearLayout _backButton;
	private Button _saveButton;
	private LinearLayout _picture0Button;
	private LinearLayout _picture2Button;
	private LinearLayout _picture4Button;
	private LinearLayout _picture6Button;
	private LinearLayout _picture8Button;
	private LinearLayout _picture10Button;
	private ToggleButton _remindersToggleButton;
	private Button _reminder30mButton;
	private Button _reminder1hrButton;
	private Button _reminder2hrButton;
	private Button _reminder3hrButton;
	private Button _reminder4hrButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_faces_scale);
		
		_myJournal = new Journal();
		_myJournal.setScaleMode(1);
		_myJournal.set_recordDate(System.currentTimeMillis());
		
		_backButton = (LinearLayout) this.findViewById(R.id.gfsBackLinearLayout);
		_backButton.setOnClickListener(this);
		
		_saveButton = (Button) this.findViewById(R.id.gfsSaveButton);
		_saveButton.setOnClickListener(this);
		
		_picture0Button = (LinearLayout) findViewById(R.id.gfsPicture0LynearLayout);
		_picture0Button.setOnClickListener(this);
		
		//Changing color of the first chosen option
		_picture0Button.setBackgroundColor(Color.parseColor("#007fff"));
		
		_picture2Button = (LinearLayout) findViewById(R.id.gfsPicture2LynearLayout);
		_picture2Button.setOnClickListener(this);
		
		_picture4Button = (LinearLayout) findViewById(R.id.gfsPicture4LynearLayout);
		_picture4Button.setOnClickListener(this);
		
		_picture6Button = (LinearLayout) findViewById(R.id.gfsPicture6LynearLayout);
		_picture6Button.setOnClickListener(this);
		
		_picture8Button = (LinearLayout) findViewById(R.id.gfsPicture8LynearLayout);
		_picture8Button.setOnClickListener(this);
		
		_picture10Button = (LinearLayout) findViewById(R.id.gfsPicture10LynearLayout);
		_picture10Button.setOnClickListener(this);
		
		_remindersToggleButton = (ToggleButton) this.findViewById(R.id.gfsReminderToggleButton);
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
		
		// Runs before any edit data is loaded. If the toggle starts unchecked, this disables the
		// delay buttons and sets the new journal's delay to -1. In edit mode that journal is then
		// replaced, and initData applies the toggle state again.
		toggleReminders();
		
		if(this.getIntent().getStringExtra(EXTRA_TYPE_EDIT)!=null &&
				!this.getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT))
		{
			_myJournal = (Journal)this.getIntent().getSerializableExtra(EXTRA_DATA);
			initData(_myJournal);
		}
		// Checked after the edit block, so a room number passed in also replaces the room of an
		// edited journal. As with the type extra, the value "number" itself, in any case, is
		// ignored.
		if(this.getIntent().getStringExtra(EXTRA_ROOM_NUMBER)!=null &&
				!this.getIntent().getStringExtra(EXTRA_ROOM_NUMBER).equalsIgnoreCase(EXTRA_ROOM_NUMBER))
		{
			_myJournal.set_room(this.getIntent().getStringExtra(EXTRA_ROOM_NUMBER));
		}
	}

	public void onClick(View v) {
		if(v==_backButton)
		{
			GeneralFacesScaleActivity.this.finish();
		}else if(v==_saveButton)
		{
			if(this.getIntent().getStringExtra(EXTRA_TYPE_EDIT)!=null &&
					!this.getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT))
			{
				SQLManager.getInstance(this).updateJournal(_myJournal);
			}else
			{
				SQLManager.getInstance(this).addJournal(_myJournal);
			}
			
			// Runs for both adds and updates, so saving an edited entry that has a delay schedules
			// another alarm.
			if(_myJournal.getReminderDelay()!=-1)
			{
				// For example, the 30 minute button gives 30*60*1000 = 1,800,000 ms, and the
				// largest, 240, gives 14,400,000, well inside int range.
				int time = _myJournal.getReminderDelay();
				// To convert the minute delay to milliseconds
			    EventNotifHandler.scheduleAlarm(this, time*60*1000, _myJournal);
			}
			
			GeneralFacesScaleActivity.this.finish();
		}else if(v==_picture0Button)
		{
			// Clearing all six faces first keeps exactly one highlighted, including the face
			// highlighted by default in onCreate.
			deselectAll();
			selectCurrent(_picture0Button);
			_myJournal.setPainScale(0f);
		}
		else if(v==_picture2Button)
		{
			deselectAll();
			selectCurrent(_picture2Button);
			_myJournal.setPainScale(2f);
		}else if(v==_picture4Button)
		{
			deselectAll();
			selectCurrent(_picture4Button);
			_myJournal.setPainScale(4f);
		}else if(v==_picture6Button)
		{
			deselectAll();
			selectCurrent(_picture6Button);
			_myJournal.setPainScale(6f);
		}else if(v==_picture8Button)
		{
			deselectAll();
			selectCurrent(_picture8Button);
			_myJournal.setPainScale(8f);
		}else if(v==_picture10Button)
		{
			deselectAll();
			selectCurrent(_picture10Button);
			_myJournal.setPainScale(10f);
		}else if(v==_reminder30mButton)
		{
			// deselectReminders also resets the delay to -1, so only the delay set just after it
			// is kept.
			deselectReminders();
			selectReminder(_reminder30mButton);
			_myJournal.setReminderDelay(30);
		}else if(v==_reminder1hrButton)
		{
			deselectReminders();
			selectReminder(_reminder1hrButton);
			_myJournal.setReminderDelay(60);
		}else if(v==_reminder2hrButton)
		{
			deselectReminders();
			selectReminder(_reminder2hrButton);
			_myJournal.setReminderDelay(120);
		}else if(v==_reminder3hrButton)
		{
			deselectReminders();
			selectReminder(_reminder3hrButton);
			_myJournal.setReminderDelay(180);
		}else if(v==_reminder4hrButton)
		{
			deselectReminders();
			selectReminder(_reminder4hrButton);
			_myJournal.setReminderDelay(240);
		}else if(v==_remindersToggleButton)
		{
			// Turning the toggle off clears the delay, so save skips the alarm. Turning it on
			// leaves the delay at -1 until a delay button is tapped.
			toggleReminders();
		}
	}
	
	/**
	 * A color of 0 is fully transparent, which removes the highlight so the layout behind shows
	 * through.
	 */
	private void deselectAll()
	{
		_picture0Button.setBackgroundColor(0);
		_picture2Button.setBackgroundColor(0);
		_picture4Button.setBackgroundColor(0);
		_picture6Button.setBackgroundColor(0);
		_picture8Button.setBackgroundColor(0);
		_picture10Button.setBackgroundColor(0);
	}
	
	private void selectCurrent(LinearLayout currentPicture)
	{
		currentPicture.setBackgroundColor(Color.parseColor("#007fff"));
	}
	
	/**
	 * This is the only place in the class that resets the delay, and both delay clicks and turning
	 * the toggle off go through it.
	 */
	private void deselectReminders()
	{
		_myJournal.setReminderDelay(-1); //-1 is default value for no reminders
		
		_reminder30mButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder1hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder2hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder3hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder4hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
	}
	
	private void selectReminder(Button currentButton)
	{
		currentButton.setBackgroundColor(Color.parseColor("#007fff"));
	}
	
	/**
	 * Restores the highlights for a loaded journal. The float pain score is compared with exact
	 * values, so a score such as 3 leaves no face highlighted, because deselectAll has already
	 * cleared the default.
	 */
	private void initData(Journal myJournal)
	{
		deselectAll();
		if(myJournal.getPainScale()==0.0)
		{
			selectCurrent(_picture0Button);
		}else if(myJournal.getPainScale()==2.0)
		{
			selectCurrent(_picture2Button);
		}else if(myJournal.getPainScale()==4.0)
		{
			selectCurrent(_picture4Button);
		}else if(myJournal.getPainScale()==6.0)
		{
			selectCurrent(_picture6Button);
		}else if(myJournal.getPainScale()==8.0)
		{
			selectCurrent(_picture8Button);
		}else if(myJournal.getPainScale()==10.0)
		{
			selectCurrent(_picture10Button);
		}
		
		if(myJournal.getReminderDelay()!=-1)
		{
			// setChecked does not run the click listener, so toggleReminders is called directly to
			// enable the delay buttons. Its checked branch leaves the loaded delay untouched.
			_remindersToggleButton.setChecked(true);
			toggleReminders();
			// Only the five button values get a highlight. Any other value besides -1 stays in the
			// journal and is still scheduled on save, but shows no selection.
			switch(myJournal.getReminderDelay())
			{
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
	
	/**
	 * Keeps the delay buttons' enabled state in line with the toggle. It is called from onCreate,
	 * on toggle clicks and from initData.
	 */
	private void toggleReminders()
	{
		if(_remindersToggleButton.isChecked())
		{
			_reminder30mButton.setEnabled(true);
			_reminder1hrButton.setEnabled(true);
			_reminder2hrButton.setEnabled(true);
			_reminder3hrButton.setEnabled(true);
			_reminder4hrButton.setEnabled(true);
		}else
		{
			deselectReminders();
			_reminder30mButton.setEnabled(false);
			_reminder1hrButton.setEnabled(false);
			_reminder2hrButton.setEnabled(false);
			_reminder3hrButton.setEnabled(false);
			_reminder4hrButton.setEnabled(false);
		}
	}

}
