/*
 * Creates and upgrades the SQLite database that holds the locked-app list and the stored password.
 * onCreate builds the AppLockerMaster and PasswordMaster tables, and onUpgrade drops the first and
 * reruns onCreate.
 */
package app.torrilin.applockerpattern.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.torrilin.applockerpattern.objects.ApplicationInformation;
import app.torrilin.applockerpattern.utilities.Logcat;

public class DBHelper extends SQLiteOpenHelper {

	/** Declare Log variables */
	public static final String TAG = DBHelper.class.getSimpleName();
	private Context mContext;

	/** Database version */
	public static final int DB_VERSION = 1;

	public static final String DB_NAME = "AppLockerDB";
	public static final String TABLE_APPLOCKERMASTER = "AppLockerMaster";
	public static final String TABLE_PASSWORDMASTER = "PasswordMaster";

	/**
	 * @param context
	 */
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * Create Tables to store data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// AppLockerMaster takes its column names from the ApplicationInformation constants, so
		// queries in DatabaseFunctions built from those constants match this schema.
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_APPLOCKERMASTER + "("
				+ ApplicationInformation._id + " " + "integer primary key autoincrement, " + ApplicationInformation._appName
				+ " VARCHAR," + ApplicationInformation._packageName + " VARCHAR" + ");";
		db.execSQL(CREATE_TABLE);
		// PasswordMaster uses literal column names (Id, AppName, PackageName, Type, Password),
		// which DatabaseFunctions repeats as literals; renaming one here means changing those
		// queries too.
		CREATE_TABLE = "CREATE TABLE IF NOT EXISTS PasswordMaster(Id integer primary key autoincrement, AppName VARCHAR,PackageName VARCHAR,Type integer,Password VARCHAR);";
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Called when upgrading database from old version to new version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only AppLockerMaster is dropped, so on upgrade the locked-app list is lost while
		// PasswordMaster survives, because onCreate uses IF NOT EXISTS.
		String sql = "DROP TABLE IF EXISTS " + TABLE_APPLOCKERMASTER;
		db.execSQL(sql);

		// re-create table
		onCreate(db);

		Logcat.e(TAG, "Database updated successfully!");
	}
}
