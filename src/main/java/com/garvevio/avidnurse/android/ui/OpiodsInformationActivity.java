/*
 * Shows a menu of opioid entries and, on a tap, opens the matching HTML page bundled in the app's
 * assets. onCreate binds each tappable row from the opiods_info layout and registers the activity
 * itself as their one shared click listener. onClick maps the tapped row to a fixed asset file
 * name, and getAsset reads that file into a string and hands it to WebBrowserActivity as an intent
 * extra. The row fields are set once in onCreate and are afterwards only compared by reference.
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

public class OpiodsInformationActivity extends Activity implements View.OnClickListener{

	private LinearLayout _backButton;
	/**
	 * Rows are LinearLayouts used as buttons; each field is kept only so onClick can tell which
	 * one was tapped, so adding an entry means a field, a binding in onCreate and a branch in
	 * onClick.
	 */
	private LinearLayout _codeine;
	private LinearLayout _fentanylTransdermal;
	private LinearLayout _fentanylTransmucosal;
	private LinearLayout _hydrocodoneAcetaminophen;
	private LinearLayout _hydrocodoneIbuprofen;
	private LinearLayout _hydromorphone;
	private LinearLayout _levorphanol;
	private LinearLayout _morphine;
	private LinearLayout _oxycodone;
	private LinearLayout _oxycodoneAcetaminophen;
	private LinearLayout _oxycodoneAspirin;
	private LinearLayout _oxycodoneIbuprofen;
	private LinearLayout _oxymorphone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opiods_info);

		// Back Button!
		_backButton = (LinearLayout) findViewById(R.id.opiodsInfoBackLinearLayout);
		_backButton.setOnClickListener(this);

		// Each row needs this activity as its listener, or taps on it never reach onClick.
		_codeine = (LinearLayout) findViewById(R.id.opiodsInfoCodeineButton);
		_codeine.setOnClickListener(this);
		_fentanylTransdermal = (LinearLayout) findViewById(R.id.opiodsInfoFentanylTransdermalButton);
		_fentanylTransdermal.setOnClickListener(this);
		_fentanylTransmucosal = (LinearLayout) findViewById(R.id.opiodsInfoFentanylTransmucosalButton);
		_fentanylTransmucosal.setOnClickListener(this);
		_hydrocodoneAcetaminophen = (LinearLayout) findViewById(R.id.opiodsInfoHydrocodoneAcetaminophenButton);
		_hydrocodoneAcetaminophen.setOnClickListener(this);
		_hydrocodoneIbuprofen = (LinearLayout) findViewById(R.id.opiodsInfoHydrocodoneIbuprofenButton);
		_hydrocodoneIbuprofen.setOnClickListener(this);
		_hydromorphone = (LinearLayout) findViewById(R.id.opiodsInfoHydromorphoneButton);
		_hydromorphone.setOnClickListener(this);
		_levorphanol = (LinearLayout) findViewById(R.id.opiodsInfoLevorphanolButton);
		_levorphanol.setOnClickListener(this);
		_morphine = (LinearLayout) findViewById(R.id.opiodsInfoMorphineButton);
		_morphine.setOnClickListener(this);
		_oxycodone = (LinearLayout) findViewById(R.id.opiodsInfoOxycodoneButton);
		_oxycodone.setOnClickListener(this);
		_oxycodoneAcetaminophen = (LinearLayout) findViewById(R.id.opiodsInfoOxycodoneAcetaminophenButton);
		_oxycodoneAcetaminophen.setOnClickListener(this);
		_oxycodoneAspirin = (LinearLayout) findViewById(R.id.opiodsInfoOxycodoneAspirinButton);
		_oxycodoneAspirin.setOnClickListener(this);
		_oxycodoneIbuprofen = (LinearLayout) findViewById(R.id.opiodsInfoOxycodoneIbuprofenButton);
		_oxycodoneIbuprofen.setOnClickListener(this);
		_oxymorphone = (LinearLayout) findViewById(R.id.opiodsInfoOxymorphoneButton);
		_oxymorphone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared with ==, so a view that is not one of the bound rows falls through
		// every branch and the tap is ignored.
		if (v == _backButton) {
			finish();
		}else if (v == _codeine){
			getAsset("opioid-codeine.html");
		}else if (v == _fentanylTransdermal){
			getAsset("opioid-fentanyl-transdermal.html");
		}else if (v == _fentanylTransmucosal){
			getAsset("opioid-fentanyl-transmucosal.html");
		}else if (v == _hydrocodoneAcetaminophen){
			getAsset("opioid-hydrocodone-acetaminophen.html");
		}else if (v == _hydrocodoneIbuprofen){
			getAsset("opioid-hydrocodone-ibuprofen.html");
		}else if (v == _hydromorphone){
			getAsset("opioid-hydromorphone.html");
		}else if (v == _levorphanol){
			getAsset("opioid-levorphanol.html");
		}else if (v == _morphine){
			getAsset("opioid-morphine.html");
		}else if (v == _oxycodone){
			getAsset("opioid-oxycodone.html");
		}else if (v == _oxycodoneAcetaminophen){
			getAsset("opioid-oxycodone-acetaminophen.html");
		}else if (v == _oxycodoneAspirin){
			getAsset("opioid-oxycodone-aspirin.html");
		}else if (v == _oxycodoneIbuprofen){
			getAsset("opioid-oxycodone-ibuprofen.html");
		}else if (v == _oxymorphone){
			getAsset("opioid-oxymorphone.html");
		}
	}
	
	/**
	 * Reads the whole asset as UTF-8 text one character at a time into a StringBuilder, then
	 * starts WebBrowserActivity with that text; the name passed in must match a file in the assets
	 * folder.
	 */
	private void getAsset(String asset) {
		AssetManager am = getAssets();
		InputStream is;
		// If opening or reading throws, control jumps to the catch below, which only prints the
		// trace, so no page opens and the menu stays on screen.
		try {
			is = am.open(asset);
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int ch;
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}
			is.close();
			String html = sb.toString();
			Intent intent = new Intent(this, WebBrowserActivity.class);
			// The page travels as a plain string extra under the key "HTML as Text", so the
			// receiving screen has to look the text up under that exact key.
			intent.putExtra("HTML as Text", html);
			startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
