/* Stand-in for the Dropbox SDK 1 client (see README): the access level a session asks for. */
package com.dropbox.client2.session;

public class Session {
	public enum AccessType {
		APP_FOLDER
	}
}
