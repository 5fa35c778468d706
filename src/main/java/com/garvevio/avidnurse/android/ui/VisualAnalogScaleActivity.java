/*
 * Screen for recording a pain score on a visual analog scale drawn by CustomView and saving it as
 * a Journal, with an optional reminder. onCreate starts a fresh Journal stamped with the current
 * time, or, in edit mode, swaps in the Journal passed as an extra and restores its reminder
 * choice. The reminder buttons keep the Journal's delay in minutes, with -1 meaning none. Saving
 * converts the view's value into the score, adds or updates the Journal through SQLManager, and
 * schedules an alarm when a delay is set.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.data.SQLManager;
import com.garvevio.avidnurse.android.service.handler.EventNotifHandler;

public class VisualAnalogScaleActivity extends Activity implements
		View.OnClickListener, GestureDetector.OnGestureListener {

	
	/**
	 * Edit mode holds when this string extra is present and is anything other than "type",
	 * ignoring case; onCreate and the save branch both apply this same test.
	 */
	public final static String EXTRA_TYPE_EDIT = "type";
	/**
	 * A room extra is applied only under the same rule: present and not equal, ignoring case, to
	 * "number".
	 */
	public final static String EXTRA_ROOM_NUMBER = "number";
	public final static String EXTRA_DATA = "data";
	protected GestureDetector gestureScanner;
	private LinearLayout _backButton;
	private Button _saveButton;
	private CustomView _myCustomView;
	private LinearLayout _myLinearLayout;
	private Journal _myJournal;
	private ToggleButton _remindersToggleButton;
	private Button _reminder30mButton,_reminder1hrButton,_reminder2hrButton,_reminder3hrButton,_reminder4hrButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visual_analog_scale);
		gestureScanner = new GestureDetector(this);
		
		_myJournal = new Journal();
		_myJournal.setScaleMode(0);
		_myJournal.set_recordDate(System.currentTimeMillis());
		_backButton = (LinearLayout) findViewById(R.id.gfsBackLinearLayout);
		_backButton.setOnClickListener(this);
		_saveButton = (Button) findViewById(R.id.gfsSaveButton);
		_saveButton.setOnClickListener(this);
		_myCustomView = new CustomView(this);
		_myLinearLayout = (LinearLayout) findViewById(R.id.myLayout);
		_myLinearLayout.addView(_myCustomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));		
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
		
		//Sets the reminder buttons to match the toggle button; when it is off,
		//the new Journal's reminder delay is cleared as well.
		toggleReminders();
		
		if (getIntent().getStringExtra(EXTRA_TYPE_EDIT) != null && !getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT)){
			// From here the Journal from the intent replaces the fresh one, so every later step,
			// including the room and the save, works on the edited record.
			_myJournal = (Journal)getIntent().getSerializableExtra(EXTRA_DATA);
			initData(_myJournal);
		}
		
		
		// Comes after the edit branch so that the view shows the edited Journal's stored score
		// rather than the fresh one's.
		if (_myCustomView != null)
			_myCustomView.setVisualValue(_myJournal.getPainScale());
		
		if (getIntent().getStringExtra(EXTRA_ROOM_NUMBER) != null && !getIntent().getStringExtra(EXTRA_ROOM_NUMBER).equalsIgnoreCase(EXTRA_ROOM_NUMBER))
			_myJournal.set_room(getIntent().getStringExtra(EXTRA_ROOM_NUMBER));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Only scroll is reported as consumed; the other gesture callbacks report the event as
	 * unhandled.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	public void onClick(View v) {
		
		if (v == _backButton){
			finish();
		}else if (v == _saveButton){

			// The ratio of the view's value to its scale constant is multiplied by 100, rounded
			// and divided by 10, keeping one decimal place; a ratio of 0.74 becomes 7.4.
			float scaleValueToSend = Math.round((_myCustomView.getVisualValue()/_myCustomView.getScaleConst())*100f)/10f;
			_myJournal.setPainScale(scaleValueToSend);
			
			if (getIntent().getStringExtra(EXTRA_TYPE_EDIT) != null && !getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT)){
				SQLManager.getInstance(this).updateJournal(_myJournal);
			}else{
				SQLManager.getInstance(this).addJournal(_myJournal);
			}
			
			// The delay is in minutes, so it is converted to milliseconds; 30 becomes 30 * 60 *
			// 1000 = 1,800,000.
			if (_myJournal.getReminderDelay() != -1){
				int reminderDelay = _myJournal.getReminderDelay();
				EventNotifHandler.scheduleAlarm(this, (reminderDelay * 60 * 1000), _myJournal);
			}
			
			finish();
		}else if (v == _reminder30mButton){
			// Clearing comes first because deselectReminders sets the delay to -1; the delay for
			// the chosen button is written only after that.
			deselectReminders();
			selectReminder(_reminder30mButton);
			_myJournal.setReminderDelay(30);
		}else if (v == _reminder1hrButton){
			deselectReminders();
			selectReminder(_reminder1hrButton);
			_myJournal.setReminderDelay(60);
		}else if (v == _reminder2hrButton){
			deselectReminders();
			selectReminder(_reminder2hrButton);
			_myJournal.setReminderDelay(120);
		}else if (v == _reminder3hrButton){
			deselectReminders();
			selectReminder(_reminder3hrButton);
			_myJournal.setReminderDelay(180);
		}else if (v == _reminder4hrButton){
			deselectReminders();
			selectReminder(_reminder4hrButton);
			_myJournal.setReminderDelay(240);
		}else if (v == _remindersToggleButton){
			toggleReminders();
		}
		
	}
	
	/**
	 * Clears the Journal's reminder and resets all five buttons to the unselected grey. It is
	 * called when the toggle turns off and before each new choice.
	 */
	private void deselectReminders(){
		_myJournal.setReminderDelay(-1);
		_reminder30mButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder1hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder2hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder3hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));
		_reminder4hrButton.setBackgroundColor(Color.parseColor("#9c9c9c"));	
	}
	
	/**
	 * When the toggle is on, only the buttons are enabled and the current delay is kept. When it
	 * is off, the delay is cleared before the buttons are disabled.
	 */
	private void toggleReminders(){
		
		if (_remindersToggleButton.isChecked()){
			_reminder30mButton.setEnabled(true);
			_reminder1hrButton.setEnabled(true);
			_reminder2hrButton.setEnabled(true);
			_reminder3hrButton.setEnabled(true);
			_reminder4hrButton.setEnabled(true);	
		}else{
			deselectReminders();
			_reminder30mButton.setEnabled(false);
			_reminder1hrButton.setEnabled(false);
			_reminder2hrButton.setEnabled(false);
			_reminder3hrButton.setEnabled(false);
			_reminder4hrButton.setEnabled(false);		
		}

	}
	
	private void selectReminder(Button button){
		button.setBackgroundColor(Color.parseColor("#007fff"));
	}

	
	/**
	 * Restores only the reminder UI. The delay is left in the Journal as it was, so a value
	 * outside the five presets stays saved while no button is highlighted.
	 */
	private void initData(Journal journal){
		
		if (journal.getReminderDelay() != -1){
			_remindersToggleButton.setChecked(true);
			// Called with the toggle now checked, so it enables the buttons without clearing the
			// restored delay.
			toggleReminders();
			
			switch (journal.getReminderDelay()){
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
				default:
					break;			
			
			}
		}
		
	}
	

}
