package com.garvevio.avidnurse.android.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id for this install: made at the first sync, kept in the app's SharedPreferences and the
 * same from then on.
 */
public class OpenUDID_manager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";
	private static String _openUdid;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		_openUdid = prefs.getString(PREF_KEY, null);
		if (_openUdid == null) {
			_openUdid = UUID.randomUUID().toString();
			prefs.edit().putString(PREF_KEY, _openUdid).commit();
		}
	}

	public static boolean isInitialized() {
		return _openUdid != null;
	}

	public static String getOpenUDID() {
		return _openUdid;
	}
}
