/*
 * Submits the password dialog from SettingsActivity and checks the resulting toasts, the label
 * text, the database and the "locker" preference.
 */
package app.torrilin.applockerpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import app.torrilin.applockerpattern.databases.DatabaseFunctions;
import app.torrilin.applockerpattern.dialogs.ChangePasswordDialog;
import app.torrilin.applockerpattern.objects.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private SettingsActivity activity;

	@Before
	public void openSettings() {

		// Clears the static database handle so each test starts with no password stored.
		DatabaseFunctions.db = null;
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private ChangePasswordDialog submit(String current, String password, String confirm) {

		// Each click opens a new dialog, and getLatestDialog returns the newest one.
		SettingsActivity.mTextViewChange.performClick();
		ChangePasswordDialog dialog = (ChangePasswordDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext_current_password)).setText(current);
		((EditText) dialog.findViewById(R.id.edittext_password)).setText(password);
		((EditText) dialog.findViewById(R.id.edittext_confirmpassword)).setText(confirm);
		dialog.findViewById(R.id.buttonSave).performClick();
		return dialog;
	}

	@Test
	public void setFirstPassword() {

		assertEquals("Set Password", SettingsActivity.mTextViewChange.getText().toString());
		ChangePasswordDialog dialog = submit("", "1234", "1234");

		// With no password yet, the current-password field is hidden and ignored.
		assertEquals(View.GONE, dialog.edittextCurrentPassword.getVisibility());
		assertFalse(dialog.isShowing());
		assertEquals("Change Password", SettingsActivity.mTextViewChange.getText().toString());
		assertTrue(DatabaseFunctions.isValidPassword("1234"));
		// A saved password is also expected under the preference key "locker".
		assertEquals("1234", PreferenceData.getStringPrefs("locker", activity));
	}

	@Test
	public void changePassword() {

		submit("", "1234", "1234");
		ChangePasswordDialog dialog = submit("1234", "5678", "5678");

		// After a password exists, the dialog's save button reads "CHANGE".
		assertEquals("CHANGE", dialog.buttonSave.getText().toString());
		assertFalse(dialog.isShowing());
		assertTrue(DatabaseFunctions.isValidPassword("5678"));
		assertFalse(DatabaseFunctions.isValidPassword("1234"));
		assertEquals("5678", PreferenceData.getStringPrefs("locker", activity));
	}

	@Test
	public void invalidEntriesStoreNothing() {

		// Checked in order: an empty password, a mismatched confirmation and a three-digit
		// password. Each is rejected and none stores anything.
		submit("", "", "1234");
		assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
		submit("", "1234", "4321");
		assertTrue(ShadowToast.showedToast("Passwords do not match"));
		submit("", "123", "123");
		assertEquals("Password must be 4 digits", ShadowToast.getTextOfLatestToast());
		assertFalse(DatabaseFunctions.isPasswordSeted());
		assertEquals("", PreferenceData.getStringPrefs("locker", activity));
		assertEquals("Set Password", SettingsActivity.mTextViewChange.getText().toString());

		// Once "1234" is set, a wrong current password must block the change.
		submit("", "1234", "1234");
		submit("1111", "5678", "5678");
		assertEquals("Current password not matched", ShadowToast.getTextOfLatestToast());
		assertFalse(DatabaseFunctions.isValidPassword("5678"));
		assertTrue(DatabaseFunctions.isValidPassword("1234"));
	}
}
