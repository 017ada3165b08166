package app.torrilin.applockerpattern.utilities;

import android.util.Log;

public class Logcat {

	/**
	 * Logs a message at error level.
	 */
	public static void e(String tag, String message) {

		Log.e(tag, message);
	}
}
