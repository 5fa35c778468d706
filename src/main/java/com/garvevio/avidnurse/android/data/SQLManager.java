/*
 * Keeps the app's journals, notes and nurse records in one SQLite file and mirrors them in three
 * in-memory lists. A single shared instance opens the database through its helper, loads each
 * table into its list on construction, and then keeps the lists in step on every add, update and
 * delete. Each write method opens a writable handle in the shared _db field, changes the table,
 * updates the matching cached object, and closes the handle before returning. Two file-copy
 * methods move the whole database file between the app's database path and an "avid" folder under
 * the app's files directory.
 */
package com.garvevio.avidnurse.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SQLManager {

	public static final String DATABASE_NAME = "avidnurse.db";

	public static final String DATABASE_NAME_WITH_PATH = "/data/data/com.garvevio.avidnurse/databases/avidnurse.db";
	private static final int DATABASE_VERSION = 1;

	//TABLES
	public static final String TABLE_JOURNALS = "journals";
	public static final String TABLE_NOTES = "notes";
	public static final String TABLE_NURSES = "nurses";

	// COLUMM ID
	public static final String JOURNAL_ID = "journal_id";
	public static final String NOTE_ID = "note_id";
	public static final String NURSE_ID = "nurse_id";

	// JOURNALS COLUMM TABLES
	public static final String JOURNAL_DATE = "journal_date";
	public static final String JOURNAL_PAIN_SCALE = "journal_pain_scale";
	public static final String JOURNAL_SCALE_MODE = "journal_scale_mode";
	public static final String JOURNAL_REMINDER = "journal_reminder";
	public static final String JOURNAL_ROOM = "journal_room";

	// NOTE COLUMM TABLES
	public static final String NOTE_DATE = "note_date";
	public static final String NOTE_TEXT = "note_text";

	// NURSE COLUMM TABLES
	public static final String NURSE_EMAIL = "nurse_email";
	public static final String NURSE_NAME = "nurse_name";
	public static final String NURSE_CLINIC = "nurse_CLINIC";
	public static final String NURSE_PROVIDER_PHONE = "nurse_provider_phone";
	public static final String NURSE_PROVIDER_FAX = "nurse_provider_fax";
	public static final String NURSE_PROVIDER_ZIP = "nurse_provider_zip";
	public static final String NURSE_IN_TEXAS = "nurse_in_texas";
	public static final String NURSE_HIPAA = "nurse_hipaa";

	private static final String COMMAND_CREATE_JOURNALS = "CREATE TABLE "
			+ TABLE_JOURNALS + "(" +
			JOURNAL_ID + " integer primary key autoincrement," +
			JOURNAL_DATE + " long," +
			JOURNAL_ROOM + " integer," +
			JOURNAL_SCALE_MODE + " TEXT," +
			JOURNAL_PAIN_SCALE + " integer," +
			JOURNAL_REMINDER + " TEXT" +
			");";

	private static final String COMMAND_CREATE_NURSE = "CREATE TABLE "
			+ TABLE_NURSES + "(" +
			NURSE_ID + " integer primary key," +
			NURSE_EMAIL + " TEXT," +
			NURSE_NAME + " TEXT," +
			NURSE_CLINIC + " TEXT," +
			NURSE_PROVIDER_PHONE + " TEXT," +
			NURSE_PROVIDER_FAX + " TEXT," +
			NURSE_PROVIDER_ZIP + " TEXT," +
			NURSE_IN_TEXAS + " integer," +
			NURSE_HIPAA + " integer" +
			");";

	private static final String COMMAND_CREATE_NOTES = "CREATE TABLE "
			+ TABLE_NOTES + "(" +
			NOTE_ID + " integer primary key autoincrement," +
			NOTE_DATE + " long," +
			NOTE_TEXT + " TEXT" +
			");";

	/**
	 * Lazily created by getInstance; it keeps the Context passed on the first call for as long as
	 * the process lives.
	 */
	private static SQLManager _instance;

	/**
	 * Reassigned by every method that touches the database and closed at the end of that method,
	 * so between calls it holds a closed handle or null.
	 */
	private SQLiteDatabase _db;
	private DatabaseHelper _dbHelper;

	private Context _context;

	/**
	 * Caches filled in the constructor; callers get these same list objects from the getters, so
	 * changes made here are visible through lists they already hold.
	 */
	private ArrayList<Journal> _journals;
	private ArrayList<Note> _notes;
	private ArrayList<Nurse> _nurses;

	/**
	 * The first call builds the manager and loads all three tables; later calls ignore their
	 * context argument and return the same object.
	 */
	public static SQLManager getInstance(Context context) {
		if (_instance == null) {
			_instance = new SQLManager(context);
		}
		return _instance;
	}

	/**
	 * The helper must exist before the three init methods run, because each of them opens the
	 * database through it.
	 */
	private SQLManager(Context context) {
		_context = context;
		_dbHelper = new DatabaseHelper(_context);
		_journals = new ArrayList<Journal>();
		_notes = new ArrayList<Note>();
		_nurses = new ArrayList<Nurse>();
		initJournals();
		initNotes();
		initNurse();
	}

	/**
	 * Copies the live database file into files/avid/avidnurse.db, creating the folder and an empty
	 * target file first if they are missing. Any I/O error is printed and swallowed, so the caller
	 * gets no sign that the copy failed.
	 */
	public void readDatabase() {

		try {
			File sd = new File(_context.getFilesDir().getPath() + "/avid");
			if (!sd.exists()) {
				sd.mkdir();
			}

			File src = new File(_context.getFilesDir().getPath() + "/avid/avidnurse.db");

			if (!src.exists()) {
				src.createNewFile();
			}

			String currentPath = _context.getDatabasePath(DATABASE_NAME).getPath();

			InputStream myInput = new FileInputStream(currentPath);
			OutputStream myOutput = new FileOutputStream(src);

			// Copy the db
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes actually read, for example 1024, 1024, then 300 for a 2348-byte file.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the saved copy under files/avid back over the live database file, and does nothing if
	 * no saved copy exists. The cached lists are not reloaded, so they still show what was read at
	 * construction.
	 */
	public void copydatabase() {

		try {

			File src = new File(_context.getFilesDir().getPath() + "/avid/avidnurse.db");
			if (src.exists()) {
				InputStream myInput = new FileInputStream(src);
				String currentPath = _context.getDatabasePath(DATABASE_NAME).getPath();
				OutputStream myOutput = new FileOutputStream(currentPath);

				// Copy the db
				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties all three tables but leaves the cached lists as they are.
	 */
	public void deleteAll() {
		_db = _dbHelper.getWritableDatabase();
		_db.delete(TABLE_JOURNALS, null, null);
		_db.delete(TABLE_NOTES, null, null);
		_db.delete(TABLE_NURSES, null, null);
		_db.close();
	}

	/**
	 * Closes the last handle if one was ever opened, then the helper.
	 */
	public void closeManager() {
		if (_db != null) {
			_db.close();
		}
		_dbHelper.close();
	}

	/**
	 * Rows are matched by record date rather than id, so every journal row sharing that timestamp
	 * is deleted, while ArrayList.remove drops only the first cached entry equal to the argument.
	 */
	public void deleteJournal(Journal journal) {
		_db = _dbHelper.getWritableDatabase();
		_db.delete(TABLE_JOURNALS, JOURNAL_DATE + "=?",
				new String[] { Long.toString(journal.get_recordDate()) });
		// Remove the same entry from the local cache...
		_journals.remove(journal);
		_db.close();
	}

	public void deleteNote(Note note) {
		_db = _dbHelper.getWritableDatabase();
		_db.delete(TABLE_NOTES, NOTE_DATE + "=?",
				new String[] { Long.toString(note.getNoteRecordDate()) });
		// Remove the same entry from the local cache...
		_notes.remove(note);
		_db.close();
	}
	
	/**
	 * The nurse is matched by its own id, which addNurse stores as the row's key.
	 */
	public void deleteNurse(Nurse nurse) {
		_db = _dbHelper.getWritableDatabase();
		_db.delete(TABLE_NURSES, NURSE_ID + "=?",
				new String[] { Long.toString(nurse.getNurseId()) });
		// Remove the same entry from the local cache...
		_nurses.remove(nurse);
		_db.close();
	}

	public void addJournal(Journal journal) {
		// Open the database...
		_db = _dbHelper.getWritableDatabase();

		// Add a new row to the database from the contents of this store...
		ContentValues values = new ContentValues();
		values.put(JOURNAL_DATE, journal.get_recordDate());
		values.put(JOURNAL_PAIN_SCALE, journal.getPainScale());
		values.put(JOURNAL_SCALE_MODE, journal.getScaleMode());
		values.put(JOURNAL_REMINDER, journal.getReminderDelay());
		values.put(JOURNAL_ROOM, journal.get_room());

		// SQLiteDatabase.insert returns the new row id, or -1 on failure; the value is narrowed to
		// int and set on the object, and the object is cached either way.
		int id = (int) _db.insert(TABLE_JOURNALS, null, values);
		journal.setJournalId(id);

		_journals.add(journal);

		_db.close();
	}

	/**
	 * Writes every column back to the row whose id matches the journal, then copies the same
	 * fields into the cached journal with that id. The caller's object is not added to the cache
	 * if no cached entry has its id.
	 */
	public void updateJournal(Journal journal) {
		// Open the database...
		_db = _dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(JOURNAL_DATE, journal.get_recordDate());
		values.put(JOURNAL_SCALE_MODE, journal.getScaleMode());
		values.put(JOURNAL_PAIN_SCALE, journal.getPainScale());
		values.put(JOURNAL_REMINDER, journal.getReminderDelay());
		values.put(JOURNAL_ROOM, journal.get_room());

		int id = journal.getJournalId();

		_db.update(TABLE_JOURNALS, values, JOURNAL_ID + "=?",
				new String[] { Integer.toString(id) });

		// Update the entry in the local cahce
		for (int i = 0, length = _journals.size(); i < length; i++) {
			Journal j = _journals.get(i);
			if (j.getJournalId() == id) {
				j.set_recordDate(journal.get_recordDate());
				j.setScaleMode(journal.getScaleMode());
				j.setPainScale(journal.getPainScale());
				j.setReminderDelay(journal.getReminderDelay());
				j.set_room(journal.get_room());
				break;
			}
		}

		_db.close();
	}

	public void addNote(Note note) {
		// Open the database...
		_db = _dbHelper.getWritableDatabase();

		// Add a new row to the database from the contents of this store...
		ContentValues values = new ContentValues();
		values.put(NOTE_DATE, note.getNoteRecordDate());
		values.put(NOTE_TEXT, note.get_note());

		// Same flow as addJournal: the autoincrement id from the insert becomes the note's id
		// before it joins the cache.
		int id = (int) _db.insert(TABLE_NOTES, null, values);
		note.setNoteId(id);
		_notes.add(note);
		_db.close();
	}

	public void updateNote(Note note) {
		
		_db = _dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(NOTE_DATE, note.getNoteRecordDate());
		values.put(NOTE_TEXT, note.get_note());

		String where = NOTE_ID + "=" + note.getNoteId();

		_db.update(TABLE_NOTES, values, where, null);

		int id = note.getNoteId();
		
		_db.update(TABLE_NOTES, values, NOTE_ID + "=?",
				new String[] { Integer.toString(id) });

		// Update the entry in the local cahce
		for (int i = 0, length = _notes.size(); i < length; i++) {
			Note n = _notes.get(i);
			if (n.getNoteId() == id) {
				n.setNoteRecordDate(note.getNoteRecordDate());
				n.set_note(note.get_note());
				break;
			}
		}
		_db.close();
	}

	public void addNurse(Nurse nurse) {
		// Open the database...
		_db = _dbHelper.getWritableDatabase();

		// Add a new row to the database from the contents of this store...
		ContentValues values = new ContentValues();
		// The nurse table has no autoincrement, so the row key is whatever id the object already
		// carries; insert then returns that same id.
		values.put(NURSE_ID, nurse.getNurseId());
		values.put(NURSE_EMAIL, nurse.get_email());
		values.put(NURSE_NAME, nurse.get_name());
		values.put(NURSE_CLINIC, nurse.get_clinic());
		values.put(NURSE_PROVIDER_PHONE, nurse.get_providerPhone());
		values.put(NURSE_PROVIDER_FAX, nurse.get_providerFax());
		values.put(NURSE_PROVIDER_ZIP, nurse.get_providerZip());
		values.put(NURSE_IN_TEXAS, nurse.isInTexas());
		values.put(NURSE_HIPAA, nurse.getHipaa());

		int id = (int) _db.insert(TABLE_NURSES, null, values);
		nurse.setNurseId(id);
		_nurses.add(nurse);
		_db.close();
	}

	public void updateNurse(Nurse nurse) {
		_db = _dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(NURSE_ID, nurse.getNurseId());
		values.put(NURSE_EMAIL, nurse.get_email());
		values.put(NURSE_NAME, nurse.get_name());
		values.put(NURSE_CLINIC, nurse.get_clinic());
		values.put(NURSE_PROVIDER_PHONE, nurse.get_providerPhone());
		values.put(NURSE_PROVIDER_FAX, nurse.get_providerFax());
		values.put(NURSE_PROVIDER_ZIP, nurse.get_providerZip());
		values.put(NURSE_IN_TEXAS, nurse.isInTexas() ? 1 : 0);
		values.put(NURSE_HIPAA, nurse.getHipaa());

		// replace inserts the row, or deletes and re-inserts it when a row with the same nurse_id
		// already exists, so this also works for a nurse never added.
		_db.replace(TABLE_NURSES, null, values);

		int id = nurse.getNurseId();

		// Only an already cached nurse with the same id is refreshed; a nurse that replace newly
		// inserted does not appear in the list.
		for (int i = 0, length = _nurses.size(); i < length; i++) {
			Nurse n = _nurses.get(i);
			if (n.getNurseId() == id) {
				n.setNurseId(nurse.getNurseId());
				n.set_email(nurse.get_email());
				n.set_name(nurse.get_name());
				n.set_clinic(nurse.get_clinic());
				n.set_providerPhone(nurse.get_providerPhone());
				n.set_providerFax(nurse.get_providerFax());
				n.set_providerZip(nurse.get_providerZip());
				n.setInTexas(nurse.isInTexas());
				n.setHipaa(nurse.getHipaa());

				break;
			}
		}
		_db.close();
	}

	private void initJournals() {

		_db = _dbHelper.getWritableDatabase();

		// Only the 150 newest journals by date are loaded, newest first. Entries added later are
		// appended at the end, so after loading dates 300, 200, 100 and adding 400, the list reads
		// 300, 200, 100, 400.
		String q = "SELECT *  FROM " + TABLE_JOURNALS + " ORDER BY "
				+ JOURNAL_DATE + " DESC LIMIT 150";

		Cursor cursor = _db.rawQuery(q, null);

		while (cursor.moveToNext()) {

			Journal journal = new Journal();
			journal.set_recordDate(cursor.getLong(cursor
					.getColumnIndex(JOURNAL_DATE)));
			journal.setJournalId(cursor.getInt(cursor
					.getColumnIndex(JOURNAL_ID)));
			journal.set_room(cursor.getString(cursor
					.getColumnIndex(JOURNAL_ROOM)));
			// The scale mode is stored from getScaleMode by addJournal and read back here as an
			// int.
			journal.setScaleMode(cursor.getInt(cursor
					.getColumnIndex(JOURNAL_SCALE_MODE)));
			journal.setPainScale(cursor.getFloat(cursor
					.getColumnIndex(JOURNAL_PAIN_SCALE)));
			journal.setReminderDelay(cursor.getInt(cursor
					.getColumnIndex(JOURNAL_REMINDER)));

			_journals.add(journal);
		}
		cursor.close();

		_db.close();
	}

	/**
	 * The list is always created in the constructor, so the null branch only guards a list that
	 * was cleared to null elsewhere.
	 */
	public ArrayList<Journal> getJournals() {
		if (_journals == null) {
			_journals = new ArrayList<Journal>();
		}
		return _journals;
	}

	private void initNotes() {

		_db = _dbHelper.getWritableDatabase();

		String q = "SELECT *  FROM " + TABLE_NOTES + " ORDER BY " + NOTE_DATE
				+ " DESC LIMIT 150";

		Cursor cursor = _db.rawQuery(q, null);

		while (cursor.moveToNext()) {

			Note note = new Note();
			note.setNoteRecordDate(cursor.getLong(cursor
					.getColumnIndex(NOTE_DATE)));
			note.setNoteId(cursor.getInt(cursor.getColumnIndex(NOTE_ID)));
			note.set_note(cursor.getString(cursor.getColumnIndex(NOTE_TEXT)));

			_notes.add(note);
		}
		cursor.close();

		_db.close();
	}

	public ArrayList<Note> getNotes() {
		if (_notes == null) {
			_notes = new ArrayList<Note>();
		}
		return _notes;
	}

	private void initNurse() {

		_db = _dbHelper.getWritableDatabase();

		// Unlike journals and notes, every nurse row is loaded, with no ordering or limit, and
		// each row is turned into an object by Nurse.nurseFromCursor.
		String q = "SELECT * FROM " + TABLE_NURSES;

		Cursor cursor = _db.rawQuery(q, null);

		while (cursor.moveToNext()) {
			Nurse nurse = Nurse.nurseFromCursor(cursor);
			_nurses.add(nurse);
		}
		cursor.close();

		_db.close();
	}

	public ArrayList<Nurse> getNurses() {
		if (_nurses == null) {
			_nurses = new ArrayList<Nurse>();
		}
		return _nurses;
	}
	
	/**
	 * Returns the first cached nurse, which after loading is the first row the unordered query
	 * returned, or null when there are none.
	 */
	public Nurse getNurse(){
		return (_nurses.size() > 0) ? _nurses.get(0) : null;
	}

	// Helper class for accessing the sqlite database...
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// The helper opens DATABASE_NAME in the app's database directory at version
			// DATABASE_VERSION, which decides whether onCreate or onUpgrade runs when the file is
			// first opened.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// SQLiteOpenHelper calls this once, when the database file is first created, so the
			// three tables appear together in a fresh file.
			db.execSQL(COMMAND_CREATE_JOURNALS);
			db.execSQL(COMMAND_CREATE_NOTES);
			db.execSQL(COMMAND_CREATE_NURSE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Called only when the stored version is lower than DATABASE_VERSION. Each of the
			// three steps picks its statement by the old version; from version 1 it adds a text
			// column named note to journals, notes and nurses in turn.
			if (oldVersion < newVersion) {

				String sql = null;
				if (oldVersion == 1)
					sql = "alter table " + TABLE_JOURNALS + " add "
							+ "note text;";
				if (oldVersion == 2)
					sql = "";
				db.execSQL(sql);

				if (oldVersion == 1)
					sql = "alter table " + TABLE_NOTES + " add " + "note text;";
				if (oldVersion == 2)
					sql = "";
				db.execSQL(sql);

				if (oldVersion == 1)
					sql = "alter table " + TABLE_NURSES + " add "
							+ "note text;";
				if (oldVersion == 2)
					sql = "";
				db.execSQL(sql);
			}
		}
	}
}
