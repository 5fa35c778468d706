/*
 * Home menu screen that turns taps on its buttons into launches of the section screens, and clears
 * one reminder notification when the starting intent asks for it. onCreate makes this activity the
 * single click listener for every button, so onClick tells them apart by comparing the clicked
 * view with the stored fields. The refer button reads an HTML asset into a string and passes that
 * text to WebBrowserActivity instead of a file path.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dropbox.client2.session.Session.AccessType;
import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.service.handler.EventNotifHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Home screen: one button per section. A reminder's notification starts it with "clear_notif",
 * which clears that journal's notification.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	/** The access level the Dropbox session asks for. */
	public static final AccessType ACCESS_TYPE = AccessType.APP_FOLDER;

	/**
	 * These are kept as fields only so that onClick can match the clicked view by identity.
	 */
	private Button _oncologyRisk;
	private Button _patientPainScales;
	private Button _clinicalCalculators;
	private Button _cultureCompetency;
	private Button _opioidsInformation;
	private Button _myNotes;
	private Button _referPatients;
	private Button _backupAndSync;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		_oncologyRisk = (Button) findViewById(R.id.homeOncologyRiskButton);
		_oncologyRisk.setOnClickListener(this);
		_patientPainScales = (Button) findViewById(R.id.homePatientPainScalesButton);
		_patientPainScales.setOnClickListener(this);
		_clinicalCalculators = (Button) findViewById(R.id.homeClinicalCalculatorsButton);
		_clinicalCalculators.setOnClickListener(this);
		_cultureCompetency = (Button) findViewById(R.id.homeCultureCompetencyButton);
		_cultureCompetency.setOnClickListener(this);
		_opioidsInformation = (Button) findViewById(R.id.homeOpioidsInformationButton);
		_opioidsInformation.setOnClickListener(this);
		_myNotes = (Button) findViewById(R.id.homeMyNotesButton);
		_myNotes.setOnClickListener(this);
		_referPatients = (Button) findViewById(R.id.homeReferPatientsButton);
		_referPatients.setOnClickListener(this);
		_backupAndSync = (Button) findViewById(R.id.homeBackupAndSyncButton);
		_backupAndSync.setOnClickListener(this);

		// Both values come from the starting intent, and without an "id" extra the call gets 0. A
		// start without "clear_notif" cancels no notification.
		if (getIntent().getBooleanExtra("clear_notif", false)) {
			EventNotifHandler.cancelNotification(getIntent().getIntExtra("id", 0));
		}
	}

	@Override
	public void onClick(View v) {
		// These are identity checks against the fields set in onCreate. A view that is not one of
		// them falls through, and nothing starts.
		if (v == _oncologyRisk) {
			startActivity(new Intent(this, OncologyRiskActivity.class));
		} else if (v == _patientPainScales) {
			startActivity(new Intent(this, PatientPainScalesActivity.class));
		} else if (v == _clinicalCalculators) {
			startActivity(new Intent(this, ClinicalCalculatorsActivity.class));
		} else if (v == _cultureCompetency) {
			startActivity(new Intent(this, CultureCompetencyActivity.class));
		} else if (v == _opioidsInformation) {
			startActivity(new Intent(this, OpiodsInformationActivity.class));
		} else if (v == _myNotes) {
			startActivity(new Intent(this, NotesListActivity.class));
		} else if (v == _referPatients) {
			// Unlike the other buttons, this one starts no screen directly; getAsset builds the
			// browser intent.
			getAsset("refer.html");
		} else if (v == _backupAndSync) {
			startActivity(new Intent(this, BackupAndSyncActivity.class));
		}
	}

	/**
	 * Reads the named asset as UTF-8 text and hands the whole page to WebBrowserActivity as a
	 * string extra.
	 */
	private void getAsset(String asset) {
		AssetManager mgr = getAssets();
		try {
			InputStream is = mgr.open(asset);
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int c = 0;
			// read() returns one UTF-16 char at a time, or -1 at the end, so the cast keeps every
			// char the decoder produced, including those from multi-byte UTF-8 sequences.
			while ((c = reader.read()) != -1) {
				sb.append((char) c);
			}
			is.close();

			Intent intent = new Intent(this, WebBrowserActivity.class);
			intent.putExtra(WebBrowserActivity.EXTRA_HTMl_AS_TEXT, sb.toString());
			startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
