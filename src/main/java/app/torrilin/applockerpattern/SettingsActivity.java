/*
 * A single label opens a ChangePasswordDialog. Both the label text and the dialog's arguments
 * depend on whether a password is already stored.
 */
package app.torrilin.applockerpattern;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.torrilin.applockerpattern.databases.DatabaseFunctions;
import app.torrilin.applockerpattern.dialogs.ChangePasswordDialog;
import app.torrilin.applockerpattern.objects.ApplicationInformation;

public class SettingsActivity extends Activity implements View.OnClickListener {

	/**
	 * Static so that the tests can reach the label. After several creates it holds the view of the
	 * last one.
	 */
	public static TextView mTextViewChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		DatabaseFunctions.openDB(this);

		mTextViewChange = (TextView) findViewById(R.id.textview_change);
		mTextViewChange.setText(DatabaseFunctions.isPasswordSeted() ? "Change Password" : "Set Password");
		mTextViewChange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		boolean isSeted = DatabaseFunctions.isPasswordSeted();
		// Whether a password is stored picks both the constructor value here and the second
		// setAppInfo argument below.
		ChangePasswordDialog dialog = new ChangePasswordDialog(this, isSeted ? 0 : 1);
		dialog.show();
		// Runs after show(), passing this app's own package information.
		dialog.setAppInfo(ApplicationInformation.getAppInfoByPackageName(this, getPackageName()), isSeted ? 3 : 0);
	}
}
