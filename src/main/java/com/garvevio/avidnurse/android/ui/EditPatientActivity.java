/*
 * Asks for a room number and passes it to the chosen pain-scale screen. Each of the three scale
 * buttons starts its activity with the typed number under the "number" extra, the same key as
 * GeneralFacesScaleActivity.EXTRA_ROOM_NUMBER. It then finishes this screen, so going back from
 * the scale skips this one.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvevio.avidnurse.R;

public class EditPatientActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout _backButton;
	private EditText _roomNumber;
	private Button _visualAnalogScale;
	private Button _generalFacesScale;
	private Button _painThermometer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_room);

		_backButton = (LinearLayout) this.findViewById(R.id.pickRoomBackLinearLayout);
		_backButton.setOnClickListener(this);
		
		_roomNumber = (EditText) this.findViewById(R.id.pickRoomEditText);
		// Shows a number keyboard. The text is sent unchecked: typing 12 sends "12", and an empty
		// field sends "".
		_roomNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		_visualAnalogScale = (Button) this.findViewById(R.id.pickRoomVASButton);
		_visualAnalogScale.setOnClickListener(this);
		
		_generalFacesScale = (Button) this.findViewById(R.id.pickRoomGFSButton);
		_generalFacesScale.setOnClickListener(this);
		
		_painThermometer = (Button) this.findViewById(R.id.pickRoomPTButton);
		_painThermometer.setOnClickListener(this);
	}

	public void onClick(View v) {
		if(v==_backButton)
		{
			EditPatientActivity.this.finish();
		}else if(v==_visualAnalogScale)
		{
			Intent intent = new Intent(this, VisualAnalogScaleActivity.class);
			intent.putExtra("number", _roomNumber.getText().toString());
			startActivity(intent);
			// Finishing right after startActivity removes this screen from the back stack once the
			// scale screen opens.
			EditPatientActivity.this.finish();
		}else if(v==_generalFacesScale)
		{
			Intent intent = new Intent(this, GeneralFacesScaleActivity.class);
			intent.putExtra(GeneralFacesScaleActivity.EXTRA_ROOM_NUMBER, _roomNumber.getText().toString());
			startActivity(intent);
			EditPatientActivity.this.finish();
		}else if(v==_painThermometer)
		{
			Intent intent = new Intent(this, PainThermometerActivity.class);
			intent.putExtra("number", _roomNumber.getText().toString());
			startActivity(intent);
			EditPatientActivity.this.finish();
		}
	}
}
