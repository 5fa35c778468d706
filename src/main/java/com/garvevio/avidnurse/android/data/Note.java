/*
 * Holds one note's id, creation time and text; a new note starts with id 0, the current epoch
 * milliseconds and empty text.
 */
package com.garvevio.avidnurse.android.data;

import java.io.Serializable;

public class Note implements Serializable {

	int noteId;
	long noteRecordDate;
	String note;
	public Note() {
		noteId = 0;
		noteRecordDate = System.currentTimeMillis();
		note = "";
	}
	public int getNoteId() {
		return noteId;
	}
	public void setNoteId(int noteId) {
		this.noteId = noteId;
	}
	public long getNoteRecordDate() {
		return noteRecordDate;
	}
	public void setNoteRecordDate(long noteRecordDate) {
		this.noteRecordDate = noteRecordDate;
	}
	public String get_note() {
		return note;
	}
	public void set_note(String _note) {
		this.note = _note;
	}
	
	
}
