/* Stand-in for the Dropbox SDK 1 client (see README): the upload/download progress callback type. */
package com.dropbox.client2;

public abstract class ProgressListener {
}
