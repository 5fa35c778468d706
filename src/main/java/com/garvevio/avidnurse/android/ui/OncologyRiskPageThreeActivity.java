/*
 * Shows the result screen of an oncology risk flow, built from a RiskData object passed in the
 * launching Intent. onCreate inflates one clickable row for each entry of that object's high list
 * and low list into two separate containers. Tapping a row compares the entry's text, ignoring
 * case, with a set of string resources, reads the matching bundled HTML asset into a string and
 * opens WebBrowserActivity with it. The done button returns to HomeActivity and clears the screens
 * above it. The back control empties both containers and finishes this activity.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.RiskData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The activity is the click listener for the done and back controls only; each cancer row gets its
 * own anonymous listener in createNewMemberLayout, so onClick here never sees row taps.
 */
public class OncologyRiskPageThreeActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Intent extra key under which the caller must put a Serializable RiskData; onCreate reads it
	 * without a null check, so launching without it makes the first getHigh call throw.
	 */
	public static final String EXTRA_RISK_DATA = "EXTRA_RISK_DATA";

	private LinearLayout _backButton;
	private Button _doneButton;
	/**
	 * Container for high-risk rows: filled by createNewMemberLayout when type is 1 and emptied by
	 * the back action.
	 */
	private LinearLayout _highRiskList;
	private TextView _lowRiskText;
	/**
	 * Container for low-risk rows: filled by createNewMemberLayout for any type other than 1 and
	 * emptied by the back action.
	 */
	private LinearLayout _lowRiskList;
	/**
	 * Set once in onCreate from the Intent and handed to createNewMemberLayout, whose row
	 * listeners capture it.
	 */
	private RiskData _riskData;
	private Hashtable<LinearLayout, LayoutHolder> _cancerHash;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.oncology_risk_page_three);
		_cancerHash = new Hashtable<LinearLayout, LayoutHolder>();
		// The cast requires the extra to be a RiskData; an object of another Serializable type
		// throws ClassCastException here.
		_riskData = (RiskData) this.getIntent().getSerializableExtra(
				EXTRA_RISK_DATA);

		_doneButton = (Button) this.findViewById(R.id.oncologyRiskNextButton);
		_doneButton.setOnClickListener(this);

		_backButton = (LinearLayout) findViewById(R.id.oncologyRiskBackLinearLayout);
		_backButton.setOnClickListener(this);

		_highRiskList = (LinearLayout) this
				.findViewById(R.id.orp3HighRiskLayout);
		if (_riskData.getHigh().size() > 0) {
			for (int i = 0; i < _riskData.getHigh().size(); i++) {
				// Type 1 selects the high list, and i is both the index read for the row text and
				// the index the row's click listener reads again later.
				createNewMemberLayout(_riskData, 1, i);
			}
		}

		_lowRiskList = (LinearLayout) this.findViewById(R.id.orp3LowRiskLayout);
		if (_riskData.getLow().size() > 0) {
			for (int i = 0; i < _riskData.getLow().size(); i++) {
				// Type 0 selects the low list; any value other than 1 would do the same, because
				// createNewMemberLayout only tests for 1.
				createNewMemberLayout(_riskData, 0, i);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == _doneButton) {
			// Go back to home, use clear top flag to clear the previous screens
			Intent intent = new Intent(this, HomeActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is brought
			// forward and every activity above it, including this one and earlier risk pages, is
			// finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == _backButton) {

			// Both containers are emptied before finish() so the inflated rows are detached from
			// this activity's view tree.
			_highRiskList.removeAllViews();
			_lowRiskList.removeAllViews();
			this.finish();
		}
	}

	/**
	 * Inflates one row for entry position of the high list when type is 1, or of the low list
	 * otherwise, and appends it to the matching container. position must be a valid index into
	 * that list.
	 */
	private void createNewMemberLayout(final RiskData riskData, final int type,
			final int position) {
		// Inflating with a null parent ignores the row XML's root layout parameters; addView below
		// then gives the row the container's default parameters.
		LinearLayout cancerLayout = (LinearLayout) ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.cancer_list_row, null);

		cancerLayout.setClickable(true);
		TextView titleView = (TextView) cancerLayout
				.findViewById(R.id.orp3CancerNameText);

		// Set the list item text and add to the list
		if (type == 1) {
			// Worked example: if getHigh() is ["Lung", "Skin"] and position is 1, this row shows
			// "Skin" and goes into the high container.
			titleView.setText(riskData.getHigh().get(position));
			_highRiskList.addView(cancerLayout);
		} else {
			titleView.setText(riskData.getLow().get(position));
			_lowRiskList.addView(cancerLayout);
		}

		// The listener captures riskData, type and position, so the name is read from the same list
		// entry that set the row text. Matching ignores case and compares against string
		// resources; a name that matches none of them opens nothing.
		cancerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type test repeats the one used when building the row, so the high branch
				// reads from the same list that supplied the text.
				if (type == 1) {
					// Comparisons run top to bottom and the first match wins: an entry that equals
					// the TEXT_ADRENAL string in any letter case opens
					// cancer-adrenal-basicinfo.html. getString resolves each resource for the
					// current locale on every tap.
					if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ADRENAL))) {
						getAsset("cancer-adrenal-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ANAL))) {
						getAsset("cancer-anal-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_BILE_DUCT))) {
						getAsset("cancer-bileduct-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BLADDER))) {
						getAsset("cancer-bladder-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BONE))) {
						getAsset("cancer-bone-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BRAIN))) {
						getAsset("cancer-brain-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BREAST))) {
						getAsset("cancer-breast-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_CERVICAL))) {
						getAsset("cancer-cervical-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_COLON_AND_RECTUM))) {
						getAsset("cancer-colonrectum-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_ENDOMETRIAL))) {
						getAsset("cancer-endometrial-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ESPOHAGUS))) {
						getAsset("cancer-esophagus-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_EYE))) {
						getAsset("cancer-eye-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_GALLBLADDER))) {
						getAsset("cancer-gallbladder-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_KIDNEY))) {
						getAsset("cancer-kidney-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_LIVER))) {
						getAsset("cancer-liver-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_LUNG))) {
						getAsset("cancer-lung-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_NASAL))) {
						getAsset("cancer-nasal-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ORAL))) {
						getAsset("cancer-oral-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_OVARIAN))) {
						getAsset("cancer-ovarian-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_PANCREATIC))) {
						getAsset("cancer-pancreatic-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_PENILE))) {
						getAsset("cancer-penile-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_PROSTATE))) {
						getAsset("cancer-prostate-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_SKIN))) {
						getAsset("cancer-skin-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_SMALL_INTESTINE))) {
						getAsset("cancer-smintestine-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_STOMACH))) {
						getAsset("cancer-stomach-basicinfo.html");
					} else if (riskData.getHigh()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_TESTICULAR))) {
						getAsset("cancer-testicular-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_THYROID))) {
						getAsset("cancer-thyroid-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_VAGINAL))) {
						getAsset("cancer-vaginal-basicinfo.html");
					} else if (riskData.getHigh().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_VULVAR))) {
						getAsset("cancer-vulvar-basicinfo.html");
					}
				} else if (riskData.getLow().size() != 0) {

					// Reached only when type is not 1 and the low list is non-empty. It runs the
					// same chain of names and asset files as the high branch, reading the low list
					// at the captured position.
					if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ADRENAL))) {
						getAsset("cancer-adrenal-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ANAL))) {
						getAsset("cancer-anal-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_BILE_DUCT))) {
						getAsset("cancer-bileduct-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BLADDER))) {
						getAsset("cancer-bladder-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BONE))) {
						getAsset("cancer-bone-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BRAIN))) {
						getAsset("cancer-brain-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_BREAST))) {
						getAsset("cancer-breast-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_CERVICAL))) {
						getAsset("cancer-cervical-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_COLON_AND_RECTUM))) {
						getAsset("cancer-colonrectum-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_ENDOMETRIAL))) {
						getAsset("cancer-endometrial-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ESPOHAGUS))) {
						getAsset("cancer-esophagus-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_EYE))) {
						getAsset("cancer-eye-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_GALLBLADDER))) {
						getAsset("cancer-gallbladder-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_KIDNEY))) {
						getAsset("cancer-kidney-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_LIVER))) {
						getAsset("cancer-liver-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_LUNG))) {
						getAsset("cancer-lung-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_NASAL))) {
						getAsset("cancer-nasal-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_ORAL))) {
						getAsset("cancer-oral-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_OVARIAN))) {
						getAsset("cancer-ovarian-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_PANCREATIC))) {
						getAsset("cancer-pancreatic-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_PENILE))) {
						getAsset("cancer-penile-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_PROSTATE))) {
						getAsset("cancer-prostate-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_SKIN))) {
						getAsset("cancer-skin-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(
									getString(R.string.TEXT_SMALL_INTESTINE))) {
						getAsset("cancer-smintestine-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_STOMACH))) {
						getAsset("cancer-stomach-basicinfo.html");
					} else if (riskData.getLow()
							.get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_TESTICULAR))) {
						getAsset("cancer-testicular-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_THYROID))) {
						getAsset("cancer-thyroid-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_VAGINAL))) {
						getAsset("cancer-vaginal-basicinfo.html");
					} else if (riskData.getLow().get(position)
							.equalsIgnoreCase(getString(R.string.TEXT_VULVAR))) {
						getAsset("cancer-vulvar-basicinfo.html");
					}

				}

			}

		});

	}

	/**
	 * Set the HTML file to show on screen. Starts the WebBrowserActivity
	 * 
	 * @param asset
	 *            the html file
	 */
	private void getAsset(String asset) {
		// load html from assets
		AssetManager am = getAssets();

		try {
			// AssetManager.open throws IOException when no asset has this name; the catch below
			// then swallows it, so a missing file opens nothing.
			InputStream is = am.open(asset);
			int ch = 0;
			StringBuilder sb = new StringBuilder();
			// The asset bytes are decoded as UTF-8 regardless of the device's default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));

			// read() returns one UTF-16 char at a time, or -1 at end of stream; the BufferedReader
			// fills an internal buffer, so each call does not reach the underlying stream.
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}

			// Closing the InputStream also releases the asset; it happens only after the loop has
			// read to the end.
			is.close();
			String html = sb.toString();

			// Start activity
			Intent intent = new Intent(this, WebBrowserActivity.class);
			// The whole page travels as a String extra under the key "HTML as Text"; the second
			// extra stores the string "true" under the key "false".
			intent.putExtra("HTML as Text", html);
			intent.putExtra("false", "true");
			startActivity(intent);

		} catch (IOException e) {
			// The failure is only printed to the stack trace; no screen opens and the user gets no
			// message.
			e.printStackTrace();
		}
	}

	/**
	 * Pairs a row layout with a RiskData. The layout can be replaced through setLayout, while the
	 * RiskData is fixed at construction and returned by getMember.
	 */
	class LayoutHolder {
		private LinearLayout layout;
		private RiskData riskData;

		public LayoutHolder(LinearLayout layout, RiskData riskData) {
			this.layout = layout;
			this.riskData = riskData;
		}

		public LinearLayout getLayout() {
			return layout;
		}

		public void setLayout(LinearLayout layout) {
			this.layout = layout;
		}

		public RiskData getMember() {
			return riskData;
		}

	}
}
