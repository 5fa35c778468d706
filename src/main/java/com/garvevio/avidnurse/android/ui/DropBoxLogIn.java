/*
 * Links the app to a Dropbox account and then hands off to DropBoxSync. onCreate builds a session
 * from the app key pair. If a token key was saved earlier, it installs the stored pair and moves
 * on at once; otherwise it starts Dropbox authentication in another activity. When the user
 * returns, onResume completes authentication, stores the new token key and secret in shared
 * preferences, and opens DropBoxSync.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.garvevio.avidnurse.R;

public class DropBoxLogIn extends Activity {

	//Dropbox app key and secret
	final static private String APP_KEY = "YOUR_APP_KEY";
    final static private String APP_SECRET = "YOUR_APP_SECRET";
    
    private DropboxAPI<AndroidAuthSession> mDBApi;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        AndroidAuthSession session = getSession();
        mDBApi = new DropboxAPI<AndroidAuthSession>(session);
        
        AccessTokenPair tokens = getAccessToken();
        
        if(tokens != null)
        {
        	mDBApi.getSession().setAccessTokenPair(tokens);
        	Intent intent = new Intent(this, DropBoxSync.class);
        	startActivity(intent);
        	this.finish();
        }
        else
        {
        	//Open Dropbox log in page
            mDBApi.getSession().startAuthentication(this);
        }
    }
    
    /**
     * Returns null until storeKeys has saved a key, which makes onCreate start authentication.
     */
    private AccessTokenPair getAccessToken()
    {
    	AccessTokenPair tokens = null;
    	
    	 String key = PreferenceManager.getDefaultSharedPreferences(this)
 		.getString(getString(R.string.PREF_DROP_KEY), null);
    	 
    	 String secret = PreferenceManager.getDefaultSharedPreferences(this)
 		.getString(getString(R.string.PREF_DROP_SECRET), null);
    	 
    	 
       	 // Only the key is checked; the secret is passed as read, even if it is null.
       	 if (key != null) {
       		 tokens = new AccessTokenPair(key, secret); 
       	 }
       	 
       	 return tokens;
    }
    
    private AndroidAuthSession getSession()
    {
    	AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
        AndroidAuthSession session = new AndroidAuthSession(appKeys, HomeActivity.ACCESS_TYPE);
        return session;
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate; before the user has signed in,
        // authenticationSuccessful is false and nothing happens.
        AndroidAuthSession session = mDBApi.getSession();
        // The next part must be inserted in the onResume() method of the
        // activity from which session.startAuthentication() was called.
        if (session.authenticationSuccessful()) {
            try {
                // Mandatory call to complete the auth
                session.finishAuthentication();

                // Store it locally in our app for later use 
                AccessTokenPair tokens = session.getAccessTokenPair();
                
                //Store the key and secret in persistent memory
                storeKeys(tokens.key, tokens.secret);
            } catch (IllegalStateException e) {
                Log.i("DbAuthLog", "Error authenticating", e);
            }
            // DropBoxSync opens even when finishing authentication threw, in which case no keys
            // were stored.
            Intent intent = new Intent(this, DropBoxSync.class);
        	startActivity(intent);
        	this.finish();
        }
    }
    
    /**
     * Writes the key and secret as two separate commits under the same preference keys
     * getAccessToken reads.
     */
    private void storeKeys(String key, String secret) {
    	PreferenceManager.getDefaultSharedPreferences(this)
		.edit()
		.putString(getString(R.string.PREF_DROP_KEY), key)
		.commit();
    	
    	PreferenceManager.getDefaultSharedPreferences(this)
		.edit()
		.putString(getString(R.string.PREF_DROP_SECRET), secret)
		.commit();
    }
}
