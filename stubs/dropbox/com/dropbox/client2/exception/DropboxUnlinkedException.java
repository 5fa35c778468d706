/* Stand-in for the Dropbox SDK 1 client (see README): a call made while no user is linked. */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
	public DropboxUnlinkedException() {
		super("unlinked");
	}
}
