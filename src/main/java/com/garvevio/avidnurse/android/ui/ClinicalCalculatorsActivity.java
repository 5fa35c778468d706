/*
 * Presents a menu of clinical calculators, each a tappable layout that maps to one bundled HTML
 * asset. A tap reads that asset whole into a string and passes it to WebBrowserActivity as an
 * extra, so the calculator runs as a page there. The back area simply finishes the activity.
 * onClick matches views by reference, so each field must be assigned in onCreate before clicks can
 * do anything.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garvevio.avidnurse.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ClinicalCalculatorsActivity extends Activity implements View.OnClickListener {
	// Buttons on calculator page
	private LinearLayout _backButton;
	private LinearLayout _OEA;
	private LinearLayout _medicationDosage;
	private LinearLayout _weightConversion;
	private LinearLayout _heightConversion;
	private LinearLayout _IVDripRate;
	private LinearLayout _BMIUS;
	private LinearLayout _BMIInternational;
	private LinearLayout _BSAUS;
	private LinearLayout _BSA;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.clinical_calculators);

		_backButton = (LinearLayout) findViewById(R.id.clinicalCalculatorsBackLinearLayout);
		_backButton.setOnClickListener(this);

		_OEA = (LinearLayout) findViewById(R.id.clinicalCalculatorOEAButton);
		_OEA.setOnClickListener(this);

		_medicationDosage = (LinearLayout) findViewById(R.id.clinicalCalculatorMedicationDosageButton);
		_medicationDosage.setOnClickListener(this);

		_weightConversion = (LinearLayout) findViewById(R.id.clinicalCalculatorWeightConversionButton);
		_weightConversion.setOnClickListener(this);

		_heightConversion = (LinearLayout) findViewById(R.id.clinicalCalculatorHeightConversionButton);
		_heightConversion.setOnClickListener(this);

		_IVDripRate = (LinearLayout) findViewById(R.id.clinicalCalculatorIVDripRateButton);
		_IVDripRate.setOnClickListener(this);
		_BMIUS = (LinearLayout) findViewById(R.id.clinicalCalculatorBMIUSButton);
		_BMIUS.setOnClickListener(this);

		_BMIInternational = (LinearLayout) findViewById(R.id.clinicalCalculatorBMIInternationalButton);
		_BMIInternational.setOnClickListener(this);

		_BSAUS = (LinearLayout) findViewById(R.id.clinicalCalculatorBSAUSButton);
		_BSAUS.setOnClickListener(this);

		_BSA = (LinearLayout) findViewById(R.id.clinicalCalculatorBSAButton);
		_BSA.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity; a click from any other view falls through with no
		// action.
		if (v == _backButton) {
			finish();
		} else if (v == _OEA) {
			getAsset("cal-opioid.html");
		} else if (v == _medicationDosage) {
			getAsset("cal-medication.html");
		} else if (v == _weightConversion) {
			getAsset("cal-weight.html");
		} else if (v == _heightConversion) {
			getAsset("cal-height.html");
		} else if (v == _IVDripRate) {
			getAsset("cal-iv.html");
		} else if (v == _BMIUS) {
			getAsset("cal-bmi2.html");
		} else if (v == _BMIInternational) {
			getAsset("cal-bmi.html");
		} else if (v == _BSAUS) {
			getAsset("cal-bsa2.html");
		} else if (v == _BSA) {
			getAsset("cal-bsa.html");
		}
	}

	/**
	 * Reads the named asset as UTF-8 into a string and starts WebBrowserActivity with it under the
	 * key "HTML as Text", which the receiving activity must read with the same key.
	 */
	private void getAsset(String asset) {
		AssetManager mgr = getAssets();
		InputStream is;

		// A missing or unreadable asset only prints the stack trace, so the tap shows nothing and
		// no browser opens.
		try {
			is = mgr.open(asset);

			StringBuilder sb = new StringBuilder();

			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));

			int c = 0;
			// read returns -1 at end of stream; any other value is a single UTF-16 char, so the
			// cast keeps it unchanged.
			while ((c = reader.read()) != -1) {
				sb.append((char) c);
			}
			is.close();

			String html = sb.toString();

			// Start the web browser
			Intent intent = new Intent(this, WebBrowserActivity.class);

			// The whole page travels inside the Intent, so each asset's size is bounded by what an
			// Intent extra can carry.
			intent.putExtra("HTML as Text", html);

			startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
