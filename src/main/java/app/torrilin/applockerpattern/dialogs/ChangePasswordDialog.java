/*
 * Dialog that sets or changes the four-character unlock password. With type 1 the current-password
 * field is hidden and not checked; with type 0 the entry must match the value stored under the
 * "locker" preference. On Save, checkValidation runs first, then the length and confirmation
 * checks. A password that passes is written to preferences and to PasswordMaster before the dialog
 * closes. setAppInfo supplies the entry whose name and package are stored with the password, and
 * it must be called after the dialog is created.
 */
package app.torrilin.applockerpattern.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.torrilin.applockerpattern.R;
import app.torrilin.applockerpattern.SettingsActivity;
import app.torrilin.applockerpattern.databases.DatabaseFunctions;
import app.torrilin.applockerpattern.objects.ApplicationInformation;
import app.torrilin.applockerpattern.objects.PreferenceData;
import app.torrilin.applockerpattern.utilities.Utility;

public class ChangePasswordDialog extends Dialog implements View.OnClickListener {

	public Activity activity;
	public Dialog dailog;
	public Button buttonSave, buttonCancel;
	public EditText edittextCurrentPassword, edittextNewPassword, edittextConfirmNewPassword;
	/**
	 * Static, so it is shared by every instance. It must be set through setAppInfo before Save,
	 * because the save step reads its name and package.
	 */
	public static ApplicationInformation appInfo;
	private int mType;
	public int passwordType = 0;
	public int actionType = 0;

	public ChangePasswordDialog(Activity activity, int type) {

		super(activity);
		this.activity = activity;
		// Type 1 hides the current-password field and skips its check; type 0 requires it to match
		// the stored preference.
		mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password_dialog);

		try {
			// Opening the database is needed for the save step; any error here is ignored.
			DatabaseFunctions.openDB(activity);
		}
		catch (Exception e) {
		}

		buttonSave = (Button) findViewById(R.id.buttonSave);
		buttonCancel = (Button) findViewById(R.id.buttonCancel);

		edittextCurrentPassword = (EditText) findViewById(R.id.edittext_current_password);
		edittextNewPassword = (EditText) findViewById(R.id.edittext_password);
		edittextConfirmNewPassword = (EditText) findViewById(R.id.edittext_confirmpassword);

		buttonSave.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		if (mType == 1) {

			edittextCurrentPassword.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("onKeyDown", "onKeyDown");
		// Any key press dismisses the dialog before the default key handling runs.
		dismiss();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.buttonSave:
				try {
					if (checkValidation()) {

						// The trimmed length must be exactly 4, so "12345" or "123" is rejected
						// with the toast below.
						if (edittextNewPassword.getText().toString().trim().length() == 4) {

							if (Utility.isPasswordConfirm(activity, edittextNewPassword, edittextConfirmNewPassword)) {

								// The new password goes into the "locker" preference, which
								// checkValidation compares against on the next change, and the
								// "Type" preference is reset to 0.
								PreferenceData.setStringPrefs("locker", activity,
										edittextNewPassword.getText().toString().trim());
								Toast.makeText(activity, "Password changed sucessfully!", Toast.LENGTH_SHORT).show();
								PreferenceData.setIntPref("Type", activity, 0);

								// setPassword inserts only when no row exists, and
								// updateAppPassword then overwrites the row for this package.
								// Together they create or replace the stored password.
								DatabaseFunctions.setPassword(appInfo.getAppName(), appInfo.getPackageName(), edittextNewPassword.getText()
										.toString().trim(), 0);

								DatabaseFunctions.updateAppPassword(appInfo.getPackageName(), edittextNewPassword.getText().toString().trim(), 0);
								// Writes through a static view on SettingsActivity, which must
								// already be set when Save succeeds.
								SettingsActivity.mTextViewChange.setText("Change Password");
								dismiss();
							}
							else {

								Toast.makeText(activity, "Please enter value in filed", Toast.LENGTH_LONG).show();
							}
						}
						else {

							Toast.makeText(activity, "Password must be 4 digits", Toast.LENGTH_LONG).show();
						}
					}
				}
				catch (Exception e) {
				}
				break;

			case R.id.buttonCancel:

				dismiss();
				break;

			default:
				break;
		}
	}

	/**
	 * Uses buttonSave, which onCreate assigns, so this must be called after the dialog has been
	 * created, for example after show().
	 */
	public void setAppInfo(ApplicationInformation applicationInfo, int action) {

		appInfo = applicationInfo;

		actionType = action;
		// action type 3 means an existing password is being changed
		if (actionType == 3) {

			// Action 3 labels the button "CHANGE"; any other value labels it "SAVE".
			buttonSave.setText("CHANGE");
		}
		else {

			buttonSave.setText("SAVE");
		}
	}

	public boolean checkValidation() {

		boolean isValid = false;
		try {
			// Returns false on the first failed check after showing a toast, so later fields are
			// not checked.
			if (mType == 0) {

				final String currentPassword = PreferenceData.getStringPrefs("locker", activity);
				if (edittextCurrentPassword.getText().toString().trim().equals(currentPassword)) {

				}
				else {

					Toast.makeText(activity, "Current password not matched", Toast.LENGTH_LONG).show();
					return isValid;
				}
			}

			// Fields are trimmed before the check, so input of only spaces counts as empty.
			if (edittextNewPassword.getText().toString().trim().length() == 0) {

				Toast.makeText(activity, "Please enter your password", Toast.LENGTH_LONG).show();
			}
			else if (edittextConfirmNewPassword.getText().toString().trim().length() == 0) {

				Toast.makeText(activity, "Please enter password for confirmation", Toast.LENGTH_LONG).show();
			}
			else {

				isValid = true;
			}
		}
		catch (Exception e) {
		}

		return isValid;
	}
}
