/*
 * Holds one journal record: database id, room, record time in epoch milliseconds, scale mode,
 * float pain scale and reminder delay, each with a plain getter and setter.
 */
package com.garvevio.avidnurse.android.data;

import java.io.Serializable;
import java.util.Date;

public class Journal implements Serializable {

	int dbId;
	String _room;
	long _recordDate;
	public void Journal() {
		dbId = 0;
		_recordDate = (new Date()).getTime();
		_room = "";
		scaleMode = 0;
		painScale = -1;
		reminderDelay = -1;
	}
	public int getJournalId() {
		return dbId;
	}
	public void setJournalId(int journalId) {
		this.dbId = journalId;
	}
	
	public long get_recordDate() {
		return _recordDate;
	}
	public void set_recordDate(long _recordDate) {
		this._recordDate = _recordDate;
	}
	
	public String get_room() {
		return _room;
	}
	public void set_room(String _room) {
		this._room = _room;
	}
	
	public int getScaleMode() {
		return scaleMode;
	}
	public void setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
	}
	public float getPainScale() {
		return painScale;
	}
	public void setPainScale(float f) {
		this.painScale = f;
	}
	public int getReminderDelay() {
		return reminderDelay;
	}
	public void setReminderDelay(int reminderDelay) {
		this.reminderDelay = reminderDelay;
	}
	/**
	 * Equality goes by id alone, so two journals with id 5 are equal whatever their rooms;
	 * non-Journal objects fall back to identity.
	 */
	public boolean equals(Object o) {
		if (o instanceof Journal) {
			return ((Journal) o).getJournalId() == dbId;
		}
		return super.equals(o);
	}
	/**
	 * Returns the id, matching equals, so a HashSet keeps only one journal per id.
	 */
	public int hashCode() {
		return dbId;
	}
	
	int scaleMode;
	float painScale;
	int reminderDelay;
	
}
