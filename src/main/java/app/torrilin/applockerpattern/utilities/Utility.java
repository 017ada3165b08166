package app.torrilin.applockerpattern.utilities;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

public class Utility {

	/**
	 * True when both fields hold the same trimmed text, else shows a toast and returns false.
	 */
	public static boolean isPasswordConfirm(Activity activity, EditText edittextPassword, EditText edittextConfirmPassword) {

		if (edittextPassword.getText().toString().trim().equals(edittextConfirmPassword.getText().toString().trim())) {

			return true;
		}
		Toast.makeText(activity, "Passwords do not match", Toast.LENGTH_LONG).show();
		return false;
	}
}
