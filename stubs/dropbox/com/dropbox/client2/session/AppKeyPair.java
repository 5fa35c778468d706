/* Stand-in for the Dropbox SDK 1 client (see README): the app's key and secret. */
package com.dropbox.client2.session;

public class AppKeyPair {
	public AppKeyPair(String key, String secret) {
	}
}
