/*
 * Shows a password field over a locked app and closes only when DatabaseFunctions accepts the
 * typed text. A wrong entry keeps the screen open with a toast. Back sends the user to the home
 * screen instead of returning into the app underneath.
 */
package app.torrilin.applockerpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.torrilin.applockerpattern.databases.DatabaseFunctions;

/**
 * Covers a locked app until the stored password is typed.
 */
public class LockScreenActivity extends Activity implements View.OnClickListener {

	private EditText edittextPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_screen);
		// The database is opened here so that onClick can check the password.
		DatabaseFunctions.openDB(this);

		edittextPassword = (EditText) findViewById(R.id.edittext_lock_password);
		findViewById(R.id.button_unlock).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The text is trimmed first, so typing " 1234 " is checked as "1234".
		if (DatabaseFunctions.isValidPassword(edittextPassword.getText().toString().trim())) {

			finish();
		}
		else {

			Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {

		// Launching home and then finishing means that leaving the lock screen never uncovers the
		// locked app.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		finish();
	}
}
