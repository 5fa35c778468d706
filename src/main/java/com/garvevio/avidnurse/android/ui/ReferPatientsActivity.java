package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens a referral form in NurseWebView: the int extra "Extra mode" is 0 for tobacco cessation
 * and 1 for colorectal screening.
 */
public class ReferPatientsActivity extends Activity {

	public static final String EXTRA_MODE = "Extra mode";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra(EXTRA_MODE, 0) == 1) {
			getAssetToNurseWebView("referral-colorectal.html");
		} else {
			getAssetToNurseWebView("referral-tobacco.html");
		}
		finish();
	}

	/**
	 * Reads the form as UTF-8 text and opens it in NurseWebView with its Save button hidden.
	 */
	private void getAssetToNurseWebView(final String asset) {
		AssetManager am = getAssets();
		try {
			InputStream is = am.open(asset);
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int ch;
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}
			is.close();

			Intent intent = new Intent(this, NurseWebView.class);
			intent.putExtra(NurseWebView.EXTRA_SHOW_INFO_BUTTONS, "false");
			intent.putExtra(NurseWebView.EXTRA_HTMl_AS_TEXT, sb.toString());
			startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
