/*
 * Holds a nurse profile: database id, name, email, clinic, provider phone, fax and zip, an
 * in-Texas flag and an int hipaa value. nurseFromCursor builds one from the current row of a
 * database Cursor, reading each field by column name. DataManager.logEvent reads the name, email
 * and clinic when posting events, and sends nothing if the clinic is null.
 */
package com.garvevio.avidnurse.android.data;

import android.database.Cursor;

import java.io.Serializable;

public class Nurse implements Serializable {
	int dbId;
	String _name;
	String _email;
	String _clinic;
	String _providerPhone;
	String _providerFax;
	String _providerZip;
	boolean inTexas;
	int hipaa;
	public void Nurse() {
		dbId = 0;
		_name = "";
		_email = "";
		_clinic = "";
		_providerPhone = "";
		_providerFax = "";
		_providerZip = "";
		inTexas = false;
		hipaa = 0;
	}
	public int getNurseId() {
		return dbId;
	}
	public void setNurseId(int nurseId) {
		this.dbId = nurseId;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public String get_email() {
		return _email;
	}
	public void set_email(String _email) {
		this._email = _email;
	}
	public String get_clinic() {
		return _clinic;
	}
	public void set_clinic(String _clinic) {
		this._clinic = _clinic;
	}
	public String get_providerPhone() {
		return _providerPhone;
	}
	public void set_providerPhone(String _providerPhone) {
		this._providerPhone = _providerPhone;
	}
	public String get_providerFax() {
		return _providerFax;
	}
	public void set_providerFax(String _providerFax) {
		this._providerFax = _providerFax;
	}
	public String get_providerZip() {
		return _providerZip;
	}
	public void set_providerZip(String _providerZip) {
		this._providerZip = _providerZip;
	}
	public boolean isInTexas() {
		return inTexas;
	}
	public void setInTexas(boolean inTexas) {
		this.inTexas = inTexas;
	}
	public int getHipaa() {
		return hipaa;
	}
	public void setHipaa(int hipaa) {
		this.hipaa = hipaa;
	}
	
	
	/**
	 * The Cursor must already sit on a row; getColumnIndex returns -1 for an absent column name,
	 * so every listed column must be in the query.
	 */
	public static Nurse nurseFromCursor(Cursor c) {
		Nurse n = new Nurse();
		n.set_clinic(c.getString(c.getColumnIndex("nurse_CLINIC")));
		n.set_email(c.getString(c.getColumnIndex("nurse_email")));
		n.set_name(c.getString(c.getColumnIndex("nurse_name")));
		n.set_providerFax(c.getString(c.getColumnIndex("nurse_provider_fax")));
		n.set_providerPhone(c.getString(c.getColumnIndex("nurse_provider_phone")));
		n.set_providerZip(c.getString(c.getColumnIndex("nurse_provider_zip")));
		// Copied as the raw stored int, with no range check.
		n.setHipaa(c.getInt(c.getColumnIndex("nurse_hipaa")));
		// Only a stored 1 gives true; 0, 2 or any other value gives false.
		n.setInTexas(c.getInt(c.getColumnIndex("nurse_in_texas")) == 1);
		n.setNurseId(c.getInt(c.getColumnIndex("nurse_id")));
		return n;
	}
	
}
