/*
 * Lets the user back up and restore the app's database file through Dropbox. onCreate connects
 * five controls to onClick and builds a DropboxAPI whose session is given the access token pair
 * saved in default shared preferences, if there is one. The backup button runs uploadFile and the
 * restore button runs downloadFile, each on a new worker thread, and both use one local copy under
 * the files directory and one remote path. Logout unlinks the session, clears the stored pair
 * through storeKeys and closes the screen.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.SQLManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DropBoxSync extends Activity implements View.OnClickListener{
	
	private LinearLayout _backButton;
	private Button _manualButton;
	private Button _restoreButton;
	private ToggleButton _autoBackupToggleButton;
	private Button _logoutButton;
	
	/**
	 * Built in onCreate and then used by the click handler and by the upload and download worker
	 * threads, so onCreate must run before any transfer starts.
	 */
	private DropboxAPI<AndroidAuthSession> mDBApi;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_with_dropbox);
		
		_backButton = (LinearLayout) this.findViewById(R.id.dropboxBackButtonLinearLayout);
		_backButton.setOnClickListener(this);
		
		_manualButton = (Button) this.findViewById(R.id.dropboxManualBackupButton);
		_manualButton.setOnClickListener(this);
		
		_restoreButton = (Button) this.findViewById(R.id.dropboxRestoreBackupButton);
		_restoreButton.setOnClickListener(this);
		
		_logoutButton = (Button) this.findViewById(R.id.dropboxLogoutButton);
		_logoutButton.setOnClickListener(this);
		
		_autoBackupToggleButton = (ToggleButton) this.findViewById(R.id.dropboxAutoBackupToggleButton);
		_autoBackupToggleButton.setOnClickListener(this);
		
		// The session is built from the app key pair first. A stored token pair, when present, is
		// attached afterwards so the API can call Dropbox without a new login.
		AndroidAuthSession session = getSession();
        mDBApi = new DropboxAPI<AndroidAuthSession>(session);
        AccessTokenPair tokens = getAccessToken();
        if(tokens!=null)
        {
        	mDBApi.getSession().setAccessTokenPair(tokens);
        }
	}
	
	/**
	 * Reads the key and secret that storeKeys writes. Only the key decides the result: a stored
	 * key with no secret still gives a pair with a null secret, and no key gives null, so onCreate
	 * leaves the session without tokens.
	 */
	private AccessTokenPair getAccessToken()
	{
		String key=PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.PREF_DROP_KEY), null);
		String secret=PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.PREF_DROP_SECRET), null);
		
		if(key!=null)
		{
			return new AccessTokenPair(key,secret);
		}else
		{
			return null;
		}
	}
	
	/**
	 * Creates a new session from the app key pair and the access type held by HomeActivity. It
	 * carries no user tokens until onCreate adds them.
	 */
	private AndroidAuthSession getSession() {
		AppKeyPair appKeys = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
        AndroidAuthSession session = new AndroidAuthSession(appKeys, HomeActivity.ACCESS_TYPE);
        return session;
	}

	public void onClick(View v) {
		if(v==_backButton)
		{
			DropBoxSync.this.finish();
		}else if(v==_manualButton)
		{
			// The transfers run on their own thread so the screen does not freeze; their toasts
			// go back through runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
					uploadFile();
				}
			}).start();
		}else if(v==_restoreButton)
		{
			new Thread(new Runnable() {
				public void run() {
					downloadFile();
				}
			}).start();
		}else if(v==_logoutButton)
		{
			// Unlinks first, then writes null for both preferences, which Android treats as
			// removing them. The next onCreate therefore finds no key and starts without tokens.
			mDBApi.getSession().unlink();
			storeKeys(null,null);
			DropBoxSync.this.finish();
		}else if(v==_autoBackupToggleButton)
		{
			if(_autoBackupToggleButton.isChecked())
			{
				
			}else
			{
				
			}
		}
	}
	
	/**
	 * Runs on a worker thread, so the toast is posted to the UI thread. SQLManager.readDatabase is
	 * called before the file is opened, and the upload sends whatever is at that path afterwards,
	 * with file.length() as the length. Failures are only logged, so the user sees the uploading
	 * toast either way.
	 */
	public void uploadFile() {
		runOnUiThread(new Runnable(){
	        public void run(){ 
	            Toast.makeText(DropBoxSync.this, DropBoxSync.this.getString(R.string.TEXT_UPLOADING), Toast.LENGTH_LONG).show();
	        }
		});	
	    FileInputStream inputStream = null;
	    try {
	    	SQLManager.getInstance(this).readDatabase();
	        File file = new File(getFilesDir().getPath()+"/avid/avidnurse.db");
	        inputStream = new FileInputStream(file);
	        DropboxAPI.Entry response = mDBApi.putFile("/garvevio/sync/avidnurse.db", inputStream,
	            file.length(), null, null);
	        Log.i("DbExampleLog", "The uploaded file's rev is: " + response.rev);
	    } catch (DropboxUnlinkedException e) {
	        Log.e("DbExampleLog", "User has unlinked.");
	    } catch (DropboxException e) {
	        Log.e("DbExampleLog", "Something went wrong while uploading.");
	    } catch (FileNotFoundException e) {
	        Log.e("DbExampleLog", "File not found.");
	    } finally {
	        // inputStream stays null when the file could not be opened, so the close is guarded. A
	        // failing close is ignored.
	        if (inputStream != null) {
	            try {
	                inputStream.close();
	            } catch (IOException e) {}
	        }
	    }
	}
	
	public void downloadFile() {
		runOnUiThread(new Runnable(){
	        public void run(){ 
	            Toast.makeText(DropBoxSync.this, DropBoxSync.this.getString(R.string.TEXT_DOWNLOADING), Toast.LENGTH_LONG).show();
	        }
		});
	    FileOutputStream outputStream = null;
	    try {
	        // The download goes into the local backup copy, the file that uploadFile sends, and is
	        // copied into the database only once it has succeeded.
	        File file = new File(getFilesDir().getPath()+"/avid/avidnurse.db");
	        // Creates the avid folder if it is missing, because FileOutputStream does not create
	        // parent directories.
	        file.getParentFile().mkdirs();
	        outputStream = new FileOutputStream(file);
	        DropboxAPI.DropboxFileInfo info = mDBApi.getFile("/garvevio/sync/avidnurse.db", null, outputStream, null);
	        Log.i("DbExampleLog", "The file's rev is: " + info.getMetadata().rev);
	        // Closed here, before copydatabase, so the written bytes are in the file when it is
	        // copied. Calling close again in finally on an already closed FileOutputStream has no
	        // effect.
	        outputStream.close();
	        SQLManager.getInstance(this).copydatabase();
	    } catch (DropboxException e) {
	        Log.e("DbExampleLog", "Something went wrong while downloading.");
	    } catch (Exception e) {
	        Log.e("DbExampleLog", "File not found.");
	    } finally {
	        if (outputStream != null) {
	            try {
	                outputStream.close();
	            } catch (IOException e) {}
	        }
	    }
	}
	/**
	 * Each value is written and committed in its own edit, so both commits finish before the
	 * caller goes on.
	 */
	private void storeKeys(String key, String secret) {
        // Save the access key for later
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(getString(R.string.PREF_DROP_KEY), key).commit();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(getString(R.string.PREF_DROP_SECRET), secret).commit();
    }
}
