/*
 * Queue entry pairing a journal with the absolute wall-clock time in milliseconds at which its
 * alarm should fire.
 */
package com.garvevio.avidnurse.android.service.handler;

import com.garvevio.avidnurse.android.data.Journal;

class JournalInfo{
	
	private Journal journal;
	
	private long time;
	
	public Journal getJournal() {
		return journal;
	}

	public void setJournal(Journal journal) {
		this.journal = journal;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
