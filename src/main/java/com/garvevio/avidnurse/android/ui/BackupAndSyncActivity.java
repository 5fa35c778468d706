/*
 * Backup screen with two controls: the back area closes it, and the log-in button opens
 * DropBoxLogIn.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvevio.avidnurse.R;

public class BackupAndSyncActivity extends Activity implements View.OnClickListener {
	private LinearLayout _backButton;
	private Button _logIntoDropbox;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.dropbox);
	    
       _backButton = (LinearLayout)findViewById(R.id.dropboxBackLinearLayout);
       _backButton.setOnClickListener(this);
       
       _logIntoDropbox = (Button)findViewById(R.id.dropboxLogInButton);
       _logIntoDropbox.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == _backButton)
		{
			finish();
		}
		else if(v == _logIntoDropbox)
		{
			Intent intent = new Intent(this, DropBoxLogIn.class);
            startActivity(intent);
            // Finishing after starting the log-in removes this screen from the back stack, so
            // backing out of the log-in flow does not return here.
            this.finish();
		}
	}
}
