/*
 * Keeps a static queue of journals ordered by due time and drives one AlarmManager broadcast chain
 * through it. scheduleAlarm adds a journal at now plus a delay, re-sorts, and arms the alarm only
 * when the new entry becomes the head. onReceive handles the head: it shows a notification when
 * the reminder delay is nonzero and cancels the old one otherwise. It then removes the head and
 * arms the alarm for the next one. Notifications are keyed by NOTIFICATION_ID plus the journal id,
 * the same key cancelNotification uses, and the queue and manager are static fields shared by
 * every call.
 */
package com.garvevio.avidnurse.android.service.handler;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.Journal;
import com.garvevio.avidnurse.android.ui.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

public class EventNotifHandler extends BroadcastReceiver {
	public final static String DATA_TRANSFER_INTENT = "android.custom.intent.DATA_TRANSFER_INTENT";
	/**
	 * Sorted ascending by due time after each scheduleAlarm; index 0 is the entry the next
	 * onReceive handles.
	 */
	private static ArrayList<JournalInfo> journals = new ArrayList<JournalInfo>();
	/**
	 * Base id only; a journal's notification uses this plus its journal id, so journal 3 is shown
	 * under 1417.
	 */
	public static final int NOTIFICATION_ID = 1414;
	private static NotificationManager notificationManager;
	private static Context scontext;
	
	/**
	 * Does nothing until onReceive has fetched the notification manager.
	 */
	public static void cancelNotification(int id){
		if(null != notificationManager){
			notificationManager.cancel(NOTIFICATION_ID + id);
		}
	}

		
	@Override
	public void onReceive(Context context, Intent intent) {
			// An empty queue means no notification is shown and no further alarm is armed.
			if(journals.size() == 0){
				return;
			}
			else{
			JournalInfo journalInfo = journals.get(0);
			Journal journal = journalInfo.getJournal();
			
			int reminderDelay = journal.getReminderDelay();
			
			// A reminder delay of zero means reminders are off, so the journal's existing
			// notification is cancelled instead of shown.
			boolean reminderOn = (reminderDelay != 0);
			int id =journal.getJournalId();
			
			if(!reminderOn){
				
				if(notificationManager == null){
					notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				notificationManager.cancel(NOTIFICATION_ID+id);
				
			}
			else{
				if(notificationManager == null){
					notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
					int icon = R.drawable.icon_notif;
					
					CharSequence contentTitle = "AvidNurse";
					
					CharSequence contentText = "";
					// Without a room the notification text stays empty.
					if(journal.get_room()!=null){
						contentText = "Please check " + journal.get_room() + ". The last pain scale was "+journal.getPainScale()+ ".";
					}
	
					CharSequence tickerText = "Avid";
					
					
					Intent notificationIntent = new Intent(context,HomeActivity.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntent.putExtra("clear_notif",true);
					notificationIntent.putExtra("id", id);
					// The request code is the journal's id, so each shown notification keeps its own
					// PendingIntent, whose extras carry that journal's id.
					PendingIntent contentIntent = PendingIntent.getActivity(context,id,notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT);

					long when = System.currentTimeMillis();
					 
					Notification notification = new Notification(icon,tickerText,when);
					
					notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		
					// Cancelling first makes the new notification replace any earlier one for this
					// journal.
					notificationManager.cancel(NOTIFICATION_ID+id);
					notificationManager.notify(NOTIFICATION_ID+id, notification);
				}
					
					// The shown or cleared journal leaves the queue, and the new head gets its own alarm.
					journals.remove(0);
					if(journals.size()>0){
		
						//Create an Intent to broadcast to the AlarmManager
						Intent journalIntent = new Intent(context, EventNotifHandler.class);
						// Same component, action and request code as in scheduleAlarm, so this
						// yields the same PendingIntent and set replaces any pending alarm rather
						// than adding a second one.
						journalIntent.setAction(DATA_TRANSFER_INTENT);
						PendingIntent pendingJournalIntent = PendingIntent.getBroadcast(context, 0, journalIntent,0);
					
						AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
						// The stored time is absolute, so a head whose time has already passed
						// fires straight away.
						am.set(AlarmManager.RTC_WAKEUP, journals.get(0).getTime(), pendingJournalIntent);
					
					}
			
			}
	}

	/**
	 * Queues the journal to fire delay milliseconds from now; a delay of 900000 fires fifteen
	 * minutes later. When an earlier journal already heads the queue, the pending alarm is left
	 * alone.
	 */
	public static void scheduleAlarm(Context context,long delay,Journal journal){

		scontext = context;
		JournalInfo ji = new JournalInfo();
		Calendar cal = Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
		long startTime = cal.getTimeInMillis() + delay;

		ji.setJournal(journal);
		ji.setTime(startTime);
		journals.add(ji);
		// Collections.sort is stable, so a journal due at the same time as an existing one goes
		// after it and does not take over the alarm.
		Collections.sort(journals,new Comparator<JournalInfo>(){
			@Override
			public int compare(JournalInfo object1, JournalInfo object2){
				// Compares explicitly rather than subtracting, so large differences between long
				// times cannot overflow an int.
				return object1.getTime() > object2.getTime() ? 1 : (object1.getTime() < object2.getTime() ? -1 : 0);
			}
		});
		//If the new journal is the head of the list, its alarm replaces the pending one
		if(journals.get(0) == ji){			
			//Create an Intent to broadcast to the AlarmManager
			Intent journalIntent = new Intent(context, EventNotifHandler.class);
			journalIntent.setAction(DATA_TRANSFER_INTENT);
			PendingIntent pendingJournalIntent = PendingIntent.getBroadcast(context, 0, journalIntent,0);
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, startTime, pendingJournalIntent);
		}		
	}


}
