package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.garvevio.avidnurse.android.data.Nurse;
import com.garvevio.avidnurse.android.data.SQLManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NurseWebView extends Activity implements View.OnClickListener 
{
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_CANCER_TYPE = "cancer_type";
	/**
	 * Shared by onPageStarted, onPageFinished and timeout. It is only assigned inside runnables
	 * posted to the main looper, and null means no dialog has been created since the last
	 * dismissal.
	 */
	protected ProgressDialog pd = null;
	/**
	 * Receives TIMEOUT_MSG from GHWebViewClient.timeout() when a page load outlasts the timer; any
	 * message is then passed on to the base Handler.
	 */
	protected Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {            
            switch(msg.what) {
            case GHWebViewClient.TIMEOUT_MSG:
            	
                break;
            }
            super.handleMessage(msg);
        }
    };

	private ArrayList<Nurse> allNurses;
	private boolean _isStartup;
	private boolean _isEmailStarted;
	protected WebView webView;
	protected LinearLayout cancelButton;
	private Button	_saveButton, _infoButton, _preventionButton;
	private String asset;
	/**
	 * The one profile the page is filled from and saved into: the first stored nurse, or a blank
	 * one when the table is empty.
	 */
	private Nurse nurse;
	/**
	 * The key itself is the text "true"; onCreate reads the value stored under it and hides Save
	 * only when that value equals "false".
	 */
	public static final String EXTRA_SHOW_INFO_BUTTONS = "true";
	/**
	 * Key of the HTML markup that onCreate loads directly as page content.
	 */
	public static final String EXTRA_HTMl_AS_TEXT = "HTML as Text";
	public static final String LINK = "Link";
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_browser_activity);
		allNurses = SQLManager.getInstance(this).getNurses();
		// With an empty table a new Nurse is added to the list, so nurse is non-null after this
		// point; it reaches the database only through updateNurse on the Save path.
		if(allNurses.size() != 0)
		{
			nurse = allNurses.get(0);
		}
		else
		{
			nurse = new Nurse();
			allNurses.add(nurse);
		}
		webView = (WebView) findViewById(R.id.webview);
		// Needed both for the javascript: URLs used to fill and read the form and for the htmlOut
		// bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true); //Zoom Control
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		cancelButton = (LinearLayout) findViewById(R.id.webBrowserDoneLinearLayout);
		cancelButton.setOnClickListener(this);
		
		_saveButton = (Button)findViewById(R.id.webBrowserTreatmentButton);
		_saveButton.setOnClickListener(this);
		_saveButton.setBackgroundColor(Color.TRANSPARENT);
		
		// A missing extra or any value other than "false" leaves Save visible.
		String showSave = getIntent().getStringExtra(EXTRA_SHOW_INFO_BUTTONS);
		if(showSave != null && showSave.equals("false")) 
		{
			_saveButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			_saveButton.setVisibility(View.VISIBLE);
		}
		
		_saveButton.setTextSize(16);
		_saveButton.setTextColor(Color.WHITE);
		_saveButton.setTypeface(null, Typeface.BOLD);
		_saveButton.setText(getString(R.string.TEXT_SAVE));
	
		String data = getIntent().getStringExtra(EXTRA_HTMl_AS_TEXT);
		// Without this extra no client is set and nothing is loaded, so the progress dialog,
		// timeout and URL handling never start.
		if(data != null)
		{
			try
			{
				webView.getSettings().setJavaScriptEnabled(true);
				GHWebViewClient ghwc = new GHWebViewClient();
		        ghwc.setTimeoutHandler(timeoutHandler);
		        // The client is attached before the load so the start and finish callbacks fire
		        // for this first page.
		        webView.setWebViewClient(ghwc);
				// An empty base URL with "about:blank" as history URL; none of the special URL
				// checks match it.
				webView.loadDataWithBaseURL("", data, "text/html", "utf-8", "about:blank");
				MyJavaScriptInterface jsInterface = new MyJavaScriptInterface();
			    // Registered as window.htmlOut, the object name every Save script calls.
			    webView.addJavascriptInterface(jsInterface, "htmlOut");
			}
			catch(Exception err)
			{
				Log.w("webview", err.getMessage());
			}			
		}
	}
		
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in onCreate.
		if(v == cancelButton)
		{
			finish();
		}
		else if(v == _saveButton)
		{
			// Each script reads one element by id and passes its value to the matching htmlOut
			// callback; checkbox and radio states arrive as text that the callbacks compare with
			// "true".
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"name\").value; window.htmlOut.nameCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"clinic\").value; window.htmlOut.clinicCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"providerPhone\").value; window.htmlOut.proPhoneCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"providerFax\").value; window.htmlOut.proFaxCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"providerZip\").value; window.htmlOut.proZipCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"email\").value; window.htmlOut.emailCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"texas_yes\").checked; window.htmlOut.checkedCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"hipaa_yes\").checked; window.htmlOut.checkedHipaaYesCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"hipaa_no\").checked; window.htmlOut.checkedHipaaNoCallback(resultSrc); } ) ()");
			webView.loadUrl("javascript:(function(){resultSrc = document.getElementById(\"hipaa_unknown\").checked; window.htmlOut.checkedHipaaUnknownCallback(resultSrc); } ) ()");
			// The WebView runs these scripts in order after this returns, so the profile is stored
			// and the screen closed by the last script's callback, checkedHipaaUnknownCallback.
		}
	}

	/**
	 * Methods called from page scripts through the bridge; each writes one field of the shared
	 * nurse, and the last one persists it.
	 */
	private class MyJavaScriptInterface
	{
	    public MyJavaScriptInterface()
	    {
	    }
	    
	    public void nameCallback(String jsResult)
	    {
	    	// An empty field is stored as null, so the next page fill writes '' for it; for
	    	// example, a cleared name field sets the name to null.
	    	if(jsResult.equals(""))
		    {
	    		nurse.set_name(null);
		    }
		    else
		    {
		    	nurse.set_name(jsResult);
		    }
	    }
	    public void clinicCallback(String jsResult)
	    {
	    	// Same empty-to-null rule as nameCallback; the same holds for the phone, fax, zip and
	    	// email callbacks below.
	    	if(jsResult.equals(""))
		    {
	    		nurse.set_clinic(null);
		    }
		    else
		    {
		    	nurse.set_clinic(jsResult);
		    }
	    }
	    public void proPhoneCallback(String jsResult)
	    {
	    	if(jsResult.equals(""))
		    {
	    		nurse.set_providerPhone(null);
		    }
		    else
		    {
		    	nurse.set_providerPhone(jsResult);
		    }
	    }
	    public void proFaxCallback(String jsResult)
	    {
	    	if(jsResult.equals(""))
		    {
	    		nurse.set_providerFax(null);
		    }
		    else
		    {
		    	nurse.set_providerFax(jsResult);
		    }
	    }
	    public void proZipCallback(String jsResult)
	    {
	    	if(jsResult.equals(""))
		    {
	    		nurse.set_providerZip(null);
		    }
		    else
		    {
		    	nurse.set_providerZip(jsResult);
		    }
	    }
	    public void emailCallback(String jsResult)
	    {
	    	if(jsResult.equals(""))
		    {
	    		nurse.set_email(null);
		    }
		    else
		    {
		    	nurse.set_email(jsResult);
		    }
	    }
	    public void checkedCallback(String jsResult)
	    {
	    	// Any value other than exactly "true" sets inTexas to false; texas_no is not read
	    	// back.
	    	nurse.setInTexas(jsResult.equals("true"));
	    }
	    
	    public void checkedHipaaYesCallback(String jsResult)
	    {
	    	// HIPAA codes are 1 for yes, 0 for no and 2 for unknown, matching the fill-in in
	    	// onPageFinished. Only a checked button changes the code, so when none is checked the
	    	// stored value stays.
	    	if(jsResult.equals("true"))
	    	{
	    		nurse.setHipaa(1);
	    		System.out.println("" + nurse.getHipaa());
			}
	    }
	    
	    public void checkedHipaaNoCallback(String jsResult)
	    {
	    	if(jsResult.equals("true"))
	    	{
	    		nurse.setHipaa(0);
	    		System.out.println("" + nurse.getHipaa());
			}
	    }
	    
	    /**
	     * The last of Save's scripts: once it has run, every field is read, so the nurse is
	     * stored and the screen closed.
	     */
	    public void checkedHipaaUnknownCallback(String jsResult)
	    {
	    	if(jsResult.equals("true"))
	    	{
	    		nurse.setHipaa(2);
	    		System.out.println("" + nurse.getHipaa());
			}
	    	// Runs whether or not hipaa_unknown was checked, so every Save ends by storing the
	    	// nurse and closing.
	    	SQLManager.getInstance(NurseWebView.this).updateNurse(nurse);
	    	finish();
	    }
	}
	/**
	 * Reads the named asset character by character as UTF-8 and loads it through a fresh
	 * GHWebViewClient, so the fill-in runs again for the new page. On an IOException the stack
	 * trace is printed and the current page stays.
	 */
	private void getAsset(String asset)
	{
		AssetManager am = getAssets();
		try
		{
			InputStream is = am.open(asset);
			StringBuilder sb=new StringBuilder();
		    BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		    int read;
		    while ((read=br.read()) != -1) 
		    {
		        sb.append((char)read);
		    }
		    is.close();
		    
		    String html = sb.toString();
		    {
				webView.getSettings().setJavaScriptEnabled(true);
				GHWebViewClient ghwc = new GHWebViewClient();
		        ghwc.setTimeoutHandler(timeoutHandler);
		        webView.setWebViewClient(ghwc);
		        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "about:blank");
				// Asset names containing "referral" hide Save. "profile.html", the only name
				// passed from shouldOverrideUrlLoading, has no such text, so opening the profile
				// shows Save even when the intent hid it.
				if(asset.indexOf("referral") != -1)
				{
					_saveButton.setVisibility(View.GONE);
				}
				else
				{
					_saveButton.setVisibility(View.VISIBLE);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a form-encoded POST with a fixed entrollType of "tobacco" and the nurse's clinic,
	 * name, phone, fax and zip. It does network I/O on the caller's thread, which is why the
	 * thanks.php handler runs it on a new thread. The response is not read, and protocol or I/O
	 * errors end the method without a report.
	 */
	public void postData() {

	    HttpClient httpclient = new DefaultHttpClient();
	    // The target is read from the "avidnurse.refer.url" system property, falling back to a
	    // built-in default address.
	    HttpPost httppost = new HttpPost(System.getProperty("avidnurse.refer.url", "https://www.service.example/refer"));
	    try {
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
	        nameValuePairs.add(new BasicNameValuePair("entrollType", "tobacco"));
	        nameValuePairs.add(new BasicNameValuePair("clinic_name", nurse.get_clinic()));
	        nameValuePairs.add(new BasicNameValuePair("provider", nurse.get_name()));
	        nameValuePairs.add(new BasicNameValuePair("provider_phone", nurse.get_providerPhone()));
	        nameValuePairs.add(new BasicNameValuePair("provider_fax", nurse.get_providerFax()));
	        nameValuePairs.add(new BasicNameValuePair("provider_zip", nurse.get_providerZip()));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        // Execute HTTP Post Request
	        httpclient.execute(httppost);

	    } catch (ClientProtocolException e) {
	    } catch (IOException e) {
	    }
	}
	/**
	 * Tracks page-load progress with a dialog and a one-shot timer, fills the form after each
	 * load, and turns special URLs into app actions.
	 */
	private class GHWebViewClient extends WebViewClient {
		private Timer timeoutTimer = new Timer();
        private TimerTask timeoutTask;
        /**
         * 90 000 ms, that is 90 seconds from the first page start without a finish.
         */
        private static final long TIMEOUT_MILISEC = 90000;
        private Handler timeoutHandler;
        
        public static final int TIMEOUT_MSG = 123;
        public static final int ERROR_MSG = 124;
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {        	
            // The null check avoids queuing a new dialog while one exists; creation and show are
            // posted to the main looper.
            if(pd == null){
            	new Handler(getMainLooper()).post(new Runnable() {
        			
        			@Override
        			public void run() {
        				// A second page start may post before this runs; one dialog is enough.
        				if(pd != null) return;
        				pd = new ProgressDialog(NurseWebView.this);
	                	pd.setTitle("Loading");
	                	pd.setMessage("Please wait...");
	                	pd.setCancelable(true);
        				pd.show();	
        			}
        		});            	
            }
            
            // Only one timeout is pending at a time, so a later start does not extend the window.
            // With a start at 0 s and another at 60 s, the timer still fires at 90 s unless a page
            // finishes first.
            if(timeoutTask == null) {
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        timeout();
                    }
                };
                
                if(timeoutTimer != null)
                    timeoutTimer.schedule(timeoutTask, TIMEOUT_MILISEC);
            }
            // Lets special URLs act even for loads that do not pass through
            // shouldOverrideUrlLoading, such as those started with loadUrl; the result is ignored,
            // so this load continues.
            shouldOverrideUrlLoading(view, url);
            super.onPageStarted(view, url, favicon);
        }
        
        // Escapes a value for use inside a single-quoted JavaScript string
        private String escapeJs(String value) {
        	// Backslashes are doubled first, so the ones added before quotes are not doubled
        	// again: it's becomes it\'s.
        	return value.replace("\\", "\\\\").replace("'", "\\'");
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	// The dismissal runs on the main looper, and pd is reset so the next page start
        	// creates a new dialog.
        	new Handler(getMainLooper()).post(new Runnable() {
    			
    			@Override
    			public void run() {
    				try{
    	    			if(pd != null && pd.isShowing()) {
    	    				pd.dismiss();
    	    				pd = null;
    	    			}
    	    		} catch (Exception e) {
    	    			e.printStackTrace();
    	    		}
    			}
    		});
            // Stops the pending timeout, so timeout() only runs for loads that never finish.
            if(timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
            super.onPageFinished(view, url);
           // Fill out the HTML fields automatically from the stored nurse profile
    	   
    	    if(nurse.get_name() != null)
    	    {
				// Each value is written to two ids, such as name and provider, so either naming of
				// the form field is filled. setAttribute changes the value attribute, which an
				// input displays until it is edited.
				webView.loadUrl("javascript:document.getElementById('name').setAttribute('value', '" + escapeJs(nurse.get_name()) + "');");
				webView.loadUrl("javascript:document.getElementById('provider').setAttribute('value', '" + escapeJs(nurse.get_name()) + "');");
			}
			else
			{
				webView.loadUrl("javascript:document.getElementById('name').setAttribute('value', '');");
				webView.loadUrl("javascript:document.getElementById('provider').setAttribute('value', '');");
			}
			if(nurse.get_clinic() != null)
			{
				webView.loadUrl("javascript:document.getElementById('clinic').setAttribute('value', '" + escapeJs(nurse.get_clinic()) + "');");
				webView.loadUrl("javascript:document.getElementById('clinic_name').setAttribute('value', '" + escapeJs(nurse.get_clinic()) + "');");
			}
			else
			{
				webView.loadUrl("javascript:document.getElementById('clinic').setAttribute('value', '');");
				webView.loadUrl("javascript:document.getElementById('clinic_name').setAttribute('value', '');");
			}
			if(nurse.get_providerPhone() != null)
			{
				webView.loadUrl("javascript:document.getElementById('providerPhone').setAttribute('value', '" + escapeJs(nurse.get_providerPhone()) + "');");
				webView.loadUrl("javascript:document.getElementById('provider_phone').setAttribute('value', '" + escapeJs(nurse.get_providerPhone()) + "');");
			}
			else
			{
				webView.loadUrl("javascript:document.getElementById('providerPhone').setAttribute('value', '');");
				webView.loadUrl("javascript:document.getElementById('provider_phone').setAttribute('value', '');");
			}
			if(nurse.get_providerFax() != null)
			{
				webView.loadUrl("javascript:document.getElementById('providerFax').setAttribute('value', '" + escapeJs(nurse.get_providerFax()) + "');");
				webView.loadUrl("javascript:document.getElementById('provider_fax').setAttribute('value', '" + escapeJs(nurse.get_providerFax()) + "');");
			}
			else
			{
				webView.loadUrl("javascript:document.getElementById('providerFax').setAttribute('value', '');");
				webView.loadUrl("javascript:document.getElementById('provider_fax').setAttribute('value', '');");
			}
			if(nurse.get_providerZip() != null)
			{
				webView.loadUrl("javascript:document.getElementById('providerZip').setAttribute('value', '" + escapeJs(nurse.get_providerZip()) + "');");
				webView.loadUrl("javascript:document.getElementById('provider_zip').setAttribute('value', '" + escapeJs(nurse.get_providerZip()) + "');");
			}
			else
			{
				webView.loadUrl("javascript:document.getElementById('providerZip').setAttribute('value', '');");
				webView.loadUrl("javascript:document.getElementById('provider_zip').setAttribute('value', '');");
			}
			
			if(nurse.get_email() != null)
			{
				webView.loadUrl("javascript:document.getElementById('email').setAttribute('value', '" + escapeJs(nurse.get_email()) + "');");
			}
			else
			{
				webView.loadUrl("javascript:document.getElementById('email').setAttribute('value', '');");
			}
			// The unchecked case marks texas_no, although only texas_yes is read back on Save.
			if(nurse.isInTexas())
			{
				webView.loadUrl("javascript:document.getElementById('texas_yes').setAttribute('checked', 'true');");
			}
			else
			{
				webView.loadUrl("javascript:document.getElementById('texas_no').setAttribute('checked', 'true');");
			}

			// Codes other than 0, 1 or 2 check no button. The hipaa element also receives the
			// localized answer text for the chosen code.
			if(nurse.getHipaa() == 2)
			{
				webView.loadUrl("javascript:document.getElementById('hipaa_unknown').setAttribute('checked', 'true');");
				webView.loadUrl("javascript:document.getElementById('hipaa').setAttribute('value', '" + escapeJs(getResources().getString(R.string.TEXT_I_DO_NOT_KNOW)) + "');");
			}
			if(nurse.getHipaa() == 0)
			{
				webView.loadUrl("javascript:document.getElementById('hipaa_no').setAttribute('checked', 'true');");
				webView.loadUrl("javascript:document.getElementById('hipaa').setAttribute('value', '" + escapeJs(getResources().getString(R.string.TEXT_NO)) + "');");
				
			}
			if(nurse.getHipaa() == 1)
			{
				webView.loadUrl("javascript:document.getElementById('hipaa_yes').setAttribute('checked', 'true');");
				webView.loadUrl("javascript:document.getElementById('hipaa').setAttribute('value', '" + escapeJs(getResources().getString(R.string.TEXT_YES)) + "');");
			}
        }
        
        public void setTimeoutHandler(Handler h){
            this.timeoutHandler = h;
        }
        
        /**
         * Runs on the Timer's thread. It posts the dialog dismissal to the main looper and clears
         * timeoutTask so the next page start schedules a fresh timer.
         */
        private void timeout() {
        	new Handler(getMainLooper()).post(new Runnable() {
    			
    			@Override
    			public void run() {
    				try{
    	    			if(pd != null && pd.isShowing()) {
    	    				pd.dismiss();
    	    				pd = null;
    	    			}
    	    		} catch (Exception e) {
    	    		}
    			}
    		});
            timeoutTask = null;
            if(this.timeoutHandler != null)
                // send msg
                this.timeoutHandler.sendEmptyMessage(GHWebViewClient.TIMEOUT_MSG);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	//Goto profile module
        	if(url.indexOf("profile://") != -1)
        	{
        		getAsset("profile.html"); 
	        	return true;
        	}
        	if(url.indexOf("thanks.php") != -1)
        	{
        		// The dialog cannot be cancelled, so Done is the only way out, and Done closes
        		// this screen.
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( NurseWebView.this );
                // Setting Dialog Message
                alertDialogBuilder
                    .setMessage(getString(R.string.TEXT_PATIENT_QUITLINE))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.TEXT_DONE),new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog,int id) {
                    		
                    		NurseWebView.this.finish();
                    		dialog.cancel();
                    	}
                    });
                
            	AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            	
        		// Runs on a new thread because postData does network I/O, which Android does not
        		// allow on the main thread.
        		new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						postData();
					}
				}).start();
        		
        		return true;
        	}
        	
        	if (url.startsWith("dismiss://"))
 		    {
        		// The event is logged on a new thread, and the screen closes without waiting for
        		// it.
        		new Thread(new Runnable() {
    				
    				@Override
    				public void run() {
    					DataManager.getInstance(NurseWebView.this).logEvent("CRC_REFER", "SUCCESS", "");
    				}
    			}).start();
 			    finish();
 			    return true;
 		    }
 		    // Any other URL is left to the default WebViewClient handling.
 		    return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
