/*
 * Keeps the keyboard's integer settings in one SQLite row, ID 1, of a table named settings. Each
 * named getter and setter reads or writes one column through getSetting and putSetting. On first
 * creation the row is seeded from ImeViewController's static fields, so those must hold their
 * defaults before the database is first opened. An upgrade drops the table and reseeds it, losing
 * stored values.
 */
package com.renrilia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabase extends SQLiteOpenHelper {
	public SettingsDatabase(Context context) {
		// Schema version 1; raising it triggers onUpgrade and wipes the saved row.
		super(context, "uyghur.db", null, 1);
	}
	
	public int getDefUyghurIM() {
		return getSetting("def_uyghur_im");
	}
	
	public int setDefUyghurIM(int value) {
		return putSetting("def_uyghur_im", value);
	}
	
	/**
	 * Reads the named column of the row whose ID matches "1". If that row is missing, moveToFirst
	 * leaves no current row and getInt throws; an unknown column name throws from
	 * getColumnIndexOrThrow.
	 */
	public int getSetting(String name) {
		SQLiteDatabase db = getReadableDatabase();
		
		String cols[] = { name };
		String condition = "ID LIKE ?";
		String args[] = { "1" };
		Cursor cursor = db.query("settings", cols, condition, args, null, null, null);
		cursor.moveToFirst();
		int value = cursor.getInt(cursor.getColumnIndexOrThrow(name));
		cursor.close();
		return value;
	}
	
	/**
	 * Updates only the named column of row 1. The return value is the number of rows changed: 1
	 * normally, 0 if the row is absent.
	 */
	public int putSetting(String name, int value) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(name, value);
		
		String condition = "ID LIKE ?";
		String args[] = { "1" };
		return db.update("settings", values, condition, args);
	}
	
	public int getDefChineseIM() {
		return getSetting("def_chinese_im");
	}
	
	public int setDefChineseIM(int value) {
		return putSetting("def_chinese_im", value);
	}
	
	public int getKeyNumber() {
		return getSetting("keyNumber");
	}
	
	public int setKeyNumber(int value) {
		return putSetting("keyNumber", value);
	}
	
	public int getOutputCode() {
		return getSetting("outputCode");
	}
	
	public int setOutputCode(int value) {
		return putSetting("outputCode", value);
	}
	
	public int getOutputAddSpace() {
		return getSetting("outputAddSpace");
	}
	
	public int setOutputAddSpace(int value) {
		return putSetting("outputAddSpace", value);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE settings (ID INTEGER PRIMARY KEY, " + 
			"def_uyghur_im INTEGER, " + 
			"def_chinese_im INTEGER, " + 
			"keyNumber INTEGER,  " + 
			"keySound INTEGER, " + 
			"keyVibrate INTEGER, " + 
			"outputCode INTEGER, " + 
			"outputAddSpace INTEGER)";
		
		db.execSQL(sql);
		
		// Values are written into the SQL text as ints. By position, keySound receives outputIndex
		// and keyVibrate receives keyHitFlag.
		sql = "INSERT INTO settings (ID, def_uyghur_im, def_chinese_im, " + 
			" keyNumber, keySound, keyVibrate, " +
			"outputCode, outputAddSpace) " + " VALUES (1, " + 
			ImeViewController.uyghurKeyboardIndex + ", " + ImeViewController.chineseKeyboardIndex + ", " +
			ImeViewController.numberKeyboardIndex + ", " + ImeViewController.outputIndex + ", " +
			ImeViewController.keyHitFlag + ", " + ImeViewController.outputFlags + ", " + ImeViewController.outputSwitch + ")";
		
		db.execSQL(sql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS settings";
        db.execSQL(sql);
        onCreate(db);
	}
}
