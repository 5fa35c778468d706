/*
 * Shows web content in a WebView. It either loads the URL passed under LINK or renders the HTML
 * string passed under EXTRA_HTMl_AS_TEXT. Three tab buttons search that passed HTML for keywords
 * to pick a bundled asset page, which getAsset reads and renders in the same WebView. Each load
 * installs a new GHWebViewClient. That client shows the shared progress dialog pd while a page
 * loads and closes it when the page finishes or after 90 seconds. It also intercepts survey,
 * refer, dismiss and thanks.php URLs to start other activities, log events through DataManager, or
 * finish. Timer callbacks run off the UI thread, so every dialog change is posted to the main
 * looper.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.DataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class WebBrowserActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra key for a URL to load. When it is present it takes priority over the HTML-text
	 * extra, and the tab buttons keep their asset lookup tied to the HTML extra.
	 */
	public static final String LINK = "Link";
	/**
	 * Intent extra key for raw HTML. onCreate renders it when no LINK is given, and onClick
	 * searches it for keywords, so the tab buttons need this extra to be present.
	 */
	public static final String EXTRA_HTMl_AS_TEXT = "HTML as Text";
	public static final String EXTRA_CANCER_TYPE = "cancer_type";
	/**
	 * The value "false" is itself the key that onCreate reads. A value of "false" under that key
	 * hides the tab buttons.
	 */
	public static final String EXTRA_SHOW_INFO_BUTTONS = "false";
	protected WebView webView;
	protected LinearLayout cancelButton;
	private final String TAG = getClass().getName();
	public static final String EXTRA_DATA = "data";
	/**
	 * Progress dialog shared by every GHWebViewClient this activity creates. Null means no dialog
	 * is up. It is set only inside main-looper runnables and reset to null on dismiss, so the next
	 * page start can create a fresh one.
	 */
	protected ProgressDialog pd = null;
	/**
	 * Name of the asset chosen by the last tab click. If no keyword matches on a later click, the
	 * older value is loaded again.
	 */
	private String asset;
	private boolean _isEmailStarted;
	private boolean _isStartup;

	/**
	 * Created during activity construction, so it delivers on the main thread. Each
	 * GHWebViewClient gets it through setTimeoutHandler and sends TIMEOUT_MSG to it when a load
	 * runs past its timer.
	 */
	protected Handler timeoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// By the time this message arrives, the dismiss runnable that timeout() posted earlier
			// to the same main queue has already run.
			if (msg.what == GHWebViewClient.TIMEOUT_MSG) {
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The info, prevention and treatment buttons act as tabs. setButtonSelected highlights one and
	 * greys the other two.
	 */
	private Button _infoButton;

	private Button _preventionButton;

	private Button _treatmentButton;

	/**
	 * Sets up the WebView and the buttons, then chooses a content source. LINK wins; otherwise the
	 * HTML text is used; if neither extra is present, the WebView stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_browser_activity);
		webView = (WebView) findViewById(R.id.webview);
		// Zoom, wide viewport and overview mode together let pages laid out for wide screens open
		// scaled to the screen width and be zoomed in.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		_infoButton = (Button) findViewById(R.id.webBrowserInfoButton);
		_infoButton.setOnClickListener(this);
		_preventionButton = (Button) findViewById(R.id.webBrowserPreventionButton);
		_preventionButton.setOnClickListener(this);
		_treatmentButton = (Button) findViewById(R.id.webBrowserTreatmentButton);
		_treatmentButton.setOnClickListener(this);
		// The key "false" equals EXTRA_SHOW_INFO_BUTTONS. A value of "false" in any letter case
		// hides all three tabs, any other value shows them, and no value leaves the layout's
		// default visibility.
		if (getIntent().getStringExtra("false") != null) {
			if (getIntent().getStringExtra("false").equalsIgnoreCase("false")) {
				_infoButton.setVisibility(View.INVISIBLE);
				_preventionButton.setVisibility(View.INVISIBLE);
				_treatmentButton.setVisibility(View.INVISIBLE);
			} else {
				_infoButton.setVisibility(View.VISIBLE);
				_preventionButton.setVisibility(View.VISIBLE);
				_treatmentButton.setVisibility(View.VISIBLE);
			}
		}

		// A LinearLayout serves as the Done control, so clicks reach onClick through the same
		// listener as the tabs.
		cancelButton = (LinearLayout) findViewById(R.id.webBrowserDoneLinearLayout);
		cancelButton.setOnClickListener(this);

		String link = getIntent().getStringExtra(LINK);
		System.out.println("Url: " + link);
		if (link != null) {
			// For URL mode this listener replaces the activity listener set just above. It logs
			// the click and then finishes.
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d(TAG, " on_click_cancel");
					finish();
				}
			});

			try {
				webView.getSettings().setJavaScriptEnabled(true);
				// A new client per load gives each load its own timer and timeout task. Setting
				// the handler before loadUrl ensures a timeout can always be reported.
				GHWebViewClient ghwc = new GHWebViewClient();
				ghwc.setTimeoutHandler(timeoutHandler);
				webView.setWebViewClient(ghwc);
				webView.loadUrl(link);

				WebView.enablePlatformNotifications();
			}
			catch (Exception e1) {
				Log.w("webview", e1.getMessage());
			}
		}
		else {
			// Show html as Text
			String data = getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT);
			if (data != null) {
				try {
					webView.getSettings().setJavaScriptEnabled(true);
					GHWebViewClient ghwc = new GHWebViewClient();
					ghwc.setTimeoutHandler(timeoutHandler);
					webView.setWebViewClient(ghwc);
					// Renders the passed HTML string directly as UTF-8 text/html. The base URL is
					// empty and the history URL is about:blank, so no network request is made for
					// the page itself.
					webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "about:blank");
				}
				catch (Exception e1) {
					Log.w("webview", e1.getMessage());
				}
			}
		}
	}

	/**
	 * Done finishes the activity. Each tab highlights itself, maps the passed HTML to an asset
	 * file named cancer-<type>-<section>.html through a keyword chain, and hands that name to
	 * getAsset.
	 */
	public void onClick(View v) {
		if (v == cancelButton) {
			finish();
		} else if (v == _infoButton) {

			setButtonSelected(_infoButton, _treatmentButton, _preventionButton);
			// Keys are tested in order and the first substring match wins, so text holding two
			// keys gets the earlier one's page. The literal words such as "colon" and "nasal" are
			// matched case-sensitively. For example, text containing "colon" but none of the
			// earlier keys yields cancer-colonrectum-basicinfo.html.
			if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ADRENAL))) {
				asset = "cancer-adrenal-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ANAL))) {
				asset = "cancer-anal-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BILE_DUCT))) {
				asset = "cancer-bileduct-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BLADDER))) {
				asset = "cancer-bladder-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BONE))) {
				asset = "cancer-bone-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BRAIN))) {
				asset = "cancer-brain-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BREAST))) {
				asset = "cancer-breast-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_CERVICAL))) {
				asset = "cancer-cervical-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("colon")) {
				asset = "cancer-colonrectum-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ENDOMETRIAL))) {
				asset = "cancer-endometrial-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("esophagus")) {
				asset = "cancer-esophagus-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_EYE))) {
				asset = "cancer-eye-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_GALLBLADDER))) {
				asset = "cancer-gallbladder-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_KIDNEY))) {
				asset = "cancer-kidney-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_LIVER))) {
				asset = "cancer-liver-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_LUNG))) {
				asset = "cancer-lung-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("nasal")) {
				asset = "cancer-nasal-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_OVARIAN))) {
				asset = "cancer-ovarian-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ORAL))) {
				asset = "cancer-oral-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_PANCREATIC))) {
				asset = "cancer-pancreatic-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("penile")) {
				asset = "cancer-penile-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_PROSTATE))) {
				asset = "cancer-prostate-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_SKIN))) {
				asset = "cancer-skin-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_SMALL_INTESTINE))) {
				asset = "cancer-smintestine-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_STOMACH))) {
				asset = "cancer-stomach-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_TESTICULAR))) {
				asset = "cancer-testicular-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_THYROID))) {
				asset = "cancer-thyroid-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("vaginal")) {
				asset = "cancer-vaginal-basicinfo.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_VULVAR))) {
				asset = "cancer-vulvar-basicinfo.html";
			}
			// Loads the chosen page into the same WebView, replacing the current content without
			// starting a new activity.
			getAsset(asset);
		} else if (v == _preventionButton) {

			setButtonSelected(_preventionButton, _treatmentButton, _infoButton);

			// Same chain and order as the info tab with the -prevention suffix. A new type has to
			// be added to all three chains, in a matching position, to stay consistent.
			if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ADRENAL))) {
				asset = "cancer-adrenal-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ANAL))) {
				asset = "cancer-anal-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BILE_DUCT))) {
				asset = "cancer-bileduct-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BLADDER))) {
				asset = "cancer-bladder-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BONE))) {
				asset = "cancer-bone-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BRAIN))) {
				asset = "cancer-brain-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BREAST))) {
				asset = "cancer-breast-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_CERVICAL))) {
				asset = "cancer-cervical-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("colon")) {
				asset = "cancer-colonrectum-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ENDOMETRIAL))) {
				asset = "cancer-endometrial-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("esophagus")) {
				asset = "cancer-esophagus-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_EYE))) {
				asset = "cancer-eye-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_GALLBLADDER))) {
				asset = "cancer-gallbladder-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_KIDNEY))) {
				asset = "cancer-kidney-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_LIVER))) {
				asset = "cancer-liver-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_LUNG))) {
				asset = "cancer-lung-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("nasal")) {
				asset = "cancer-nasal-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_OVARIAN))) {
				asset = "cancer-ovarian-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ORAL))) {
				asset = "cancer-oral-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_PANCREATIC))) {
				asset = "cancer-pancreatic-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("penile")) {
				asset = "cancer-penile-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_PROSTATE))) {
				asset = "cancer-prostate-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_SKIN))) {
				asset = "cancer-skin-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_SMALL_INTESTINE))) {
				asset = "cancer-smintestine-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_STOMACH))) {
				asset = "cancer-stomach-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_TESTICULAR))) {
				asset = "cancer-testicular-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_THYROID))) {
				asset = "cancer-thyroid-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("vaginal")) {
				asset = "cancer-vaginal-prevention.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_VULVAR))) {
				asset = "cancer-vulvar-prevention.html";
			}

			getAsset(asset);
		} else if (v == _treatmentButton) {

			setButtonSelected(_treatmentButton, _preventionButton, _infoButton);

			// Same chain again with the -treatment suffix. The file names must exist in the app's
			// assets folder, or getAsset only prints the IOException.
			if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ADRENAL))) {
				asset = "cancer-adrenal-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ANAL))) {
				asset = "cancer-anal-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BILE_DUCT))) {
				asset = "cancer-bileduct-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BLADDER))) {
				asset = "cancer-bladder-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BONE))) {
				asset = "cancer-bone-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BRAIN))) {
				asset = "cancer-brain-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_BREAST))) {
				asset = "cancer-breast-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_CERVICAL))) {
				asset = "cancer-cervical-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("colon")) {
				asset = "cancer-colonrectum-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ENDOMETRIAL))) {
				asset = "cancer-endometrial-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("esophagus")) {
				asset = "cancer-esophagus-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_EYE))) {
				asset = "cancer-eye-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_GALLBLADDER))) {
				asset = "cancer-gallbladder-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_KIDNEY))) {
				asset = "cancer-kidney-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_LIVER))) {
				asset = "cancer-liver-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_LUNG))) {
				asset = "cancer-lung-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("nasal")) {
				asset = "cancer-nasal-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_OVARIAN))) {
				asset = "cancer-ovarian-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_ORAL))) {
				asset = "cancer-oral-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_PANCREATIC))) {
				asset = "cancer-pancreatic-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("penile")) {
				asset = "cancer-penile-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_PROSTATE))) {
				asset = "cancer-prostate-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_SKIN))) {
				asset = "cancer-skin-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_SMALL_INTESTINE))) {
				asset = "cancer-smintestine-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_STOMACH))) {
				asset = "cancer-stomach-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_TESTICULAR))) {
				asset = "cancer-testicular-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_THYROID))) {
				asset = "cancer-thyroid-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains("vaginal")) {
				asset = "cancer-vaginal-treatment.html";
			} else if (getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT).contains(getString(R.string.TEXT_VULVAR))) {
				asset = "cancer-vulvar-treatment.html";
			}
			getAsset(asset);
		}
	}

	/**
	 * Reads the whole asset as UTF-8 into a string and renders it through a new GHWebViewClient,
	 * exactly as the HTML-text path in onCreate does. On an IOException, such as a missing file,
	 * the stack trace is printed and the WebView keeps its current page.
	 */
	private void getAsset(final String asset) {
		AssetManager am = getAssets();
		try {
			InputStream is = am.open(asset);
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int ch;
			// Reads one char at a time. BufferedReader fills an internal buffer, so each read does
			// not touch the asset stream.
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}
			// Closing the InputStream ends the read; the reader wraps it and needs no separate
			// close on this path.
			is.close();
			String html = sb.toString();

			webView.getSettings().setJavaScriptEnabled(true);
			GHWebViewClient ghwc = new GHWebViewClient();
			ghwc.setTimeoutHandler(timeoutHandler);
			webView.setWebViewClient(ghwc);
			webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "about:blank");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the selected state and a blue background on the chosen button and resets the other two
	 * to grey. Callers pass all three buttons, so exactly one tab is highlighted after each click.
	 */
	private void setButtonSelected(Button selected, Button unSelected1, Button unSelected2) {
		selected.setSelected(true);
		selected.setBackgroundColor(Color.parseColor("#0099ff"));

		unSelected1.setSelected(false);
		unSelected1.setBackgroundColor(Color.parseColor("#aaaaaa"));

		unSelected2.setSelected(false);
		unSelected2.setBackgroundColor(Color.parseColor("#aaaaaa"));
	}

	/**
	 * Reads an asset the same way getAsset does, but hands the HTML to NurseWebView under
	 * EXTRA_HTMl_AS_TEXT instead of showing it here. It also adds the extra key "true" with value
	 * "false". It then finishes this activity, so Back skips it.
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

			String html = sb.toString();
			Intent intent = new Intent(WebBrowserActivity.this, NurseWebView.class);
			intent.putExtra("true", "false");
			intent.putExtra(EXTRA_HTMl_AS_TEXT, html);
			startActivity(intent);
			finish();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * WebViewClient that ties page loading to the progress dialog and the timeout timer. It
	 * intercepts app-specific URL schemes before the WebView loads them.
	 */
	private class GHWebViewClient extends WebViewClient {

		/**
		 * Message code sent to the timeout handler when a load exceeds TIMEOUT_MILISEC.
		 */
		public static final int TIMEOUT_MSG = 123;
		public static final int ERROR_MSG = 124;
		private static final long TIMEOUT_MILISEC = 90000;// 90 seconds

		private Handler timeoutHandler;
		/**
		 * java.util.Timer runs its tasks on its own background thread. That is why timeout() posts
		 * the dialog work to the main looper instead of touching pd directly.
		 */
		private Timer timeoutTimer = new Timer();
		/**
		 * A non-null task means a timeout is pending. At most one is scheduled per client at a
		 * time.
		 */
		private TimerTask timeoutTask;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// pd is checked here to avoid posting needlessly, and checked again in the runnable
			// because pd only changes once the posted work runs.
			if (pd == null) {
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// A second page start may post before this runs; one dialog is enough.
						if (pd != null) return;
						pd = new ProgressDialog(WebBrowserActivity.this);
						pd.setTitle("Loading");
						pd.setMessage("Please wait...");
						pd.setCancelable(true);
						pd.show();
					}
				});
			}

			// Only the first start schedules a task, so a redirect that fires onPageStarted again
			// does not restart the countdown. For example, with a start at 0 s and a redirect at 5
			// s, the timeout still fires at 90 s unless onPageFinished cancels it first.
			if (timeoutTask == null) {
				timeoutTask = new TimerTask() {
					public void run() {
						timeout();
					}
				};

				if (timeoutTimer != null)
					timeoutTimer.schedule(timeoutTask, TIMEOUT_MILISEC);
			}

			// Runs the started URL through the scheme checks and ignores the return value. This
			// way a custom scheme is also acted on when the WebView reports it as a page start,
			// for example after a redirect.
			shouldOverrideUrlLoading(view, url);

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Dismissal goes through the main looper and resets pd to null, so the next
			// onPageStarted can show a new dialog.
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
							pd = null;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Cancels the pending timeout and clears the field so a later page start in this
			// client schedules a fresh 90-second task. The Timer itself stays alive for that
			// reuse.
			if (timeoutTask != null) {
				timeoutTask.cancel();
				timeoutTask = null;
			}

			super.onPageFinished(view, url);
		}

		public void setTimeoutHandler(Handler handler) {
			this.timeoutHandler = handler;
		}

		/**
		 * Runs on the Timer thread. It posts the dialog dismissal to the main thread, clears the
		 * task so a later start can schedule again, and then notifies the activity's handler.
		 */
		private void timeout() {
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
							pd = null;
						}
					}
					catch (Exception e) {
					}
				}
			});
			timeoutTask = null;

			if (timeoutHandler != null)
				timeoutHandler.sendEmptyMessage(TIMEOUT_MSG);
		}

		/**
		 * Returns true when the URL was handled here, so the WebView does not load it, and false
		 * to let the WebView load it normally. The prefix tests run in order, and the first match
		 * decides.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// survey:// links are reopened over http in a new browser activity
			if (url.startsWith("survey")) {
				String newUrl = "http://" + url.substring("survey://".length());

				// Marks this activity's result as OK for a caller that used
				// startActivityForResult. This activity stays open beneath the new one.
				setResult(RESULT_OK);

				Intent intent = new Intent(WebBrowserActivity.this, WebBrowserActivity.class);
				intent.putExtra(LINK, newUrl);
				startActivity(intent);

			} else if (url.startsWith("refer://0")) {
				Intent intent = new Intent(WebBrowserActivity.this, ReferPatientsActivity.class);
				intent.putExtra("Extra mode", 0);
				startActivity(intent);
			} else if (url.startsWith("refer://1")) {
				Intent intent = new Intent(WebBrowserActivity.this, ReferPatientsActivity.class);
				intent.putExtra("Extra mode", 1);
				startActivity(intent);
			} else if (url.startsWith("dismiss://")) {

				// The event is logged on a new background thread, and finish runs at once without
				// waiting for the log call to complete.
				new Thread(new Runnable() {
					@Override
					public void run() {
						DataManager.getInstance(WebBrowserActivity.this).logEvent("CRC_REFER", "SUCCESS", "");
					}
				})
						.start();

				finish();
			} else if (url.contains("thanks.php")) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						DataManager.getInstance(WebBrowserActivity.this).logEvent("TOBACCO_REFER", "SUCCESS", "");
					}
				})
						.start();

				finish();
			} else {
				// Let the WebView load all other links
				return false;
			}

			// Reached only by the handled branches. It tells the WebView the URL was consumed and
			// must not be loaded.
			return true;
		}

	}
}
