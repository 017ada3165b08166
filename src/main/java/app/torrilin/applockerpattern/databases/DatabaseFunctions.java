/*
 * Static helpers that read and write both tables through one shared SQLiteDatabase. openDB must
 * run before any other method, since each of them uses the static db field directly. The
 * AppLockerMaster methods add, look up and remove locked packages by package name. The
 * PasswordMaster methods insert the first password row, update it by package and check a candidate
 * password against the stored ones. Most failures are caught, logged with Logcat and returned as
 * false or null rather than thrown.
 */
package app.torrilin.applockerpattern.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.torrilin.applockerpattern.objects.ApplicationInformation;
import app.torrilin.applockerpattern.utilities.Logcat;

public class DatabaseFunctions {

	/**
	 * Stays null until openDB runs; every query method below reads it without a null check.
	 */
	public static SQLiteDatabase db;
	public static DBHelper dbHelper;

	/**
	 * Opens a database in writable mode.
	 */
	public static void openDB(Context context) {

		// Each call makes a new helper, replacing the previous one, but the database is reopened
		// only when none is held or the held one has been closed.
		dbHelper = new DBHelper(context);
		if (db != null) {
			if (!db.isOpen()) db = dbHelper.getWritableDatabase();
		}
		else {
			db = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Closes an existed database.
	 */
	public static void closeDB() {

		// Requires openDB to have run first, since db is used without a null check.
		if (db.isOpen()) {

			db.close();
			dbHelper.close();
		}
	}

	public static boolean setPassword(String appName, String packageName, String password, int type) {

		boolean isSaved = true;
		// The insert happens only while PasswordMaster is empty. If a row already exists, nothing
		// is written and true is still returned, so changing a stored password goes through
		// updateAppPassword.
		if (!isPasswordSeted()) {
			try {
				ContentValues values = new ContentValues();
				values.put("AppName", appName);
				values.put("PackageName", packageName);
				values.put("Type", type);
				values.put("Password", password);
				db.insert(DBHelper.TABLE_PASSWORDMASTER, null, values);

				Logcat.e("TABLE_PASSWORDMASTER INSERT", "Saved");
			}
			catch (Exception e) {
				Logcat.e("TABLE_PASSWORDMASTER INSERT", "error : " + e.toString());
				isSaved = false;
			}
		}

		return isSaved;
	}

	public static boolean isPasswordSeted() {

		boolean isSaved = false;

		Cursor c = null;
		try {

			// Any row at all counts as a password being set, whatever its package or type.
			c = db.rawQuery("SELECT  Id FROM PasswordMaster", null);
			if (c.getCount() > 0) isSaved = true;
		}
		catch (Exception e) {
			// treated as no password stored
		}
		finally {
			c.close();
		}

		return isSaved;
	}

	public static boolean updateAppPassword(String packageName, String password, int type) {

		boolean isSaved = true;
		try {
			ContentValues values = new ContentValues();
			values.put("Type", type);
			values.put("Password", password);
			// Rows are matched by PackageName. If no row has that package, nothing changes and the
			// method still returns true.
			db.update(DBHelper.TABLE_PASSWORDMASTER, values, "PackageName =?",
					new String[] { String.valueOf(packageName) });
			Logcat.e("TABLE_PASSWORDMASTER Update", "Record Updated!");
		}
		catch (Exception e) {
			Logcat.e("TABLE_PASSWORDMASTER Update", "error : " + e.toString());
			isSaved = false;
		}

		return isSaved;
	}

	/* ApplockerMaster table functions */

	/**
	 * Adds an application to the locked list unless it is already there.
	 * 
	 * @param appName
	 * @param packageName
	 */
	public static boolean saveApplication(String appName, String packageName) {

		// This check keeps one row per package. Saving an already locked package inserts nothing
		// and returns true.
		ApplicationInformation appInfo = isApplicationProtected(packageName);
		boolean isSaved = true;
		if (appInfo == null) {
			try {
				ContentValues values = new ContentValues();
				values.put(ApplicationInformation._appName, appName);
				values.put(ApplicationInformation._packageName, packageName);
				db.insert(DBHelper.TABLE_APPLOCKERMASTER, null, values);

				Logcat.e("TABLE_APPLICATION INSERT", "Saved : " + packageName);
			}
			catch (Exception e) {
				Logcat.e("TABLE_APPLICATION INSERT", "error : " + e.toString());
				isSaved = false;
			}
		}

		return isSaved;
	}

	/**
	 * Looks up a locked application by its package name.
	 * 
	 * @param packageName
	 * @return the stored entry, or null if the package is not locked
	 */
	public static ApplicationInformation isApplicationProtected(String packageName) {
		ApplicationInformation appInfo = null;

		Cursor c = null;
		try {

			String selectQuery = "SELECT  "
					+ ApplicationInformation._appName + ","
					+ ApplicationInformation._packageName
					+ " FROM " + DBHelper.TABLE_APPLOCKERMASTER + " where " + ApplicationInformation._packageName + " = ?";

			c = db.rawQuery(selectQuery, new String[] { String.valueOf(packageName) });

			// Only the first matching row is used. The constructor receives app name then package
			// name, in the column order of the SELECT.
			if (c.moveToNext()) {
				appInfo = new ApplicationInformation(c.getString(0), c.getString(1));
			}
		}
		catch (Exception e) {
			// A query error is logged and null is returned, the same result as a package that is
			// not locked.
			Logcat.e("Templates SELECT", "error : " + e.toString());
		}
		finally {

			if (c != null && !c.isClosed()) c.close();
		}

		return appInfo;
	}

	public static boolean deletePackage(String packageName) {

		boolean isRemoved;
		try {
			db.delete(DBHelper.TABLE_APPLOCKERMASTER, ApplicationInformation._packageName + " = ?",
					new String[] { String.valueOf(packageName) });
			// True means the delete ran without an exception, not that a row was actually removed.
			isRemoved = true;

		}
		catch (Exception e) {
			Logcat.e("TABLE_APPLICATION deleted", "error : " + e.toString());
			isRemoved = false;
		}

		return isRemoved;
	}

	public static boolean isValidPassword(CharSequence string) {

		boolean isValid = false;
		Cursor c = null;
		try {

			String selectQuery = "SELECT  Id FROM PasswordMaster"
					+ " where Password = ?";

			// Compares against the stored value exactly, so the result is true if any row holds
			// this password, e.g. "1234" matches a row saved as "1234".
			c = db.rawQuery(selectQuery, new String[] { String.valueOf(string) });

			if (c.moveToNext()) isValid = true;
		}
		catch (Exception e) {
			Logcat.e("Templates SELECT", "error : " + e.toString());
		}
		finally {

			if (c != null && !c.isClosed()) c.close();
		}

		return isValid;
	}
}
