/*
 * Stand-in for the Dropbox SDK 1 client (see README). Sign-in is a plain stand-in:
 * startAuthentication approves at once, as if the user had allowed the app, and
 * finishAuthentication hands out a new token pair.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession {

	private AccessTokenPair tokens;
	private boolean approved;

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType type) {
	}

	public void setAccessTokenPair(AccessTokenPair tokens) {
		this.tokens = tokens;
	}

	public AccessTokenPair getAccessTokenPair() {
		return tokens;
	}

	public void startAuthentication(Context context) {
		approved = true;
	}

	public boolean authenticationSuccessful() {
		return approved;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (!approved) {
			throw new IllegalStateException("authentication was not completed");
		}
		approved = false;
		tokens = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}

	public void unlink() {
		tokens = null;
	}
}
