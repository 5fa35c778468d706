/*
 * Stand-in for the Dropbox SDK 1 client (see README): no registry serves it and its servers are
 * gone. Files are kept under a local folder, named by the system property "dropbox.stub.dir"
 * (default: dropbox-stub under java.io.tmpdir), each upload with a new rev.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stores files in a local folder, where the real SDK uses Dropbox servers; each putFile raises a
 * counter in a sibling .rev file that Entry.rev reports.
 */
public class DropboxAPI<SESS_T extends AndroidAuthSession> {

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/**
	 * Ignores parentRev and listener, unlike the real client, which uses them for conflict
	 * handling and progress.
	 */
	public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener)
			throws DropboxException {
		File file = stored(path);
		try {
			file.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long left = length;
				int n;
				while (left > 0 && (n = is.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
					os.write(buffer, 0, n);
					left -= n;
				}
			} finally {
				os.close();
			}
			File revFile = new File(file.getPath() + ".rev");
			long rev = revFile.exists() ? Long.parseLong(new String(Files.readAllBytes(revFile.toPath())).trim()) + 1 : 1;
			Files.write(revFile.toPath(), Long.toString(rev).getBytes());
			return entry(file);
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
	}

	public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener)
			throws DropboxException {
		File file = stored(path);
		if (!file.exists()) {
			throw new DropboxException("not found: " + path);
		}
		try {
			InputStream is = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) > 0) {
					os.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			return new DropboxFileInfo(entry(file));
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
	}

	private File stored(String path) throws DropboxUnlinkedException {
		if (session.getAccessTokenPair() == null) {
			throw new DropboxUnlinkedException();
		}
		String dir = System.getProperty("dropbox.stub.dir",
				new File(System.getProperty("java.io.tmpdir"), "dropbox-stub").getPath());
		return new File(dir, path);
	}

	private static Entry entry(File file) throws IOException {
		Entry entry = new Entry();
		entry.rev = new String(Files.readAllBytes(new File(file.getPath() + ".rev").toPath())).trim();
		return entry;
	}

	public static class Entry {
		public String rev;
	}

	public static class DropboxFileInfo {
		private final Entry metadata;

		DropboxFileInfo(Entry metadata) {
			this.metadata = metadata;
		}

		public Entry getMetadata() {
			return metadata;
		}
	}
}
