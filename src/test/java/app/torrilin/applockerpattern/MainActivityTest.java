/*
 * Installs fake packages and checks what MainActivity lists. It also checks that MainActivity
 * starts the monitor service, that the settings button opens SettingsActivity, and that each row's
 * checkbox stores or removes the lock.
 */
package app.torrilin.applockerpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import app.torrilin.applockerpattern.databases.DatabaseFunctions;
import app.torrilin.applockerpattern.lockbroadcasts.LockMonitorService;
import app.torrilin.applockerpattern.objects.ApplicationInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void installApps() {

		// Cleared so the activity opens a fresh database for this test.
		DatabaseFunctions.db = null;
		// Contacts and Hidden get no launcher activity. The others get one.
		install("com.android.contacts", "Contacts", false);
		install("com.google.android.apps.photos", "Photos", true);
		install("com.example.beta", "Beta", true);
		install("com.example.alpha", "Alpha", true);
		install("com.example.hidden", "Hidden", false);
	}

	private void install(String packageName, String label, boolean launcher) {

		Context context = RuntimeEnvironment.getApplication();
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		packageManager.installPackage(packageInfo);
		if (launcher) {
			// A MAIN/LAUNCHER filter makes the package resolvable as a launchable app.
			ComponentName component = new ComponentName(packageName, packageName + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packageManager.addActivityIfNotPresent(component);
			packageManager.addIntentFilterForActivity(component, filter);
		}
	}

	private ListView startList() {

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (ListView) activity.findViewById(R.id.list_apps);
	}

	private CheckBox checkBoxOf(ListView list, String packageName) {

		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (packageName.equals(((ApplicationInformation) list.getAdapter().getItem(i)).getPackageName())) {
				// With a null convertView the adapter must build a fresh row.
				return (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.check_locker);
			}
		}
		throw new AssertionError(packageName + " is not listed");
	}

	@Test
	public void listsAppsUnderHeaders() {

		ListView list = startList();
		MainActivity activity = (MainActivity) list.getContext();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ApplicationInformation) list.getAdapter().getItem(i)).getAppName());
		}
		// Expected order: AAAA, Contacts, Photos, zzzz, then Alpha and Beta sorted by name.
		// Contacts appears even without a launcher, and Hidden is absent.
		assertEquals(Arrays.asList("AAAA", "Contacts", "Photos", "zzzz", "Alpha", "Beta"), names);

		// The service is expected to start during onCreate, before any click.
		assertEquals(LockMonitorService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		activity.findViewById(R.id.button_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkBoxLocksAndUnlocks() {

		CheckBox check = checkBoxOf(startList(), "com.example.alpha");
		// The first click stores Alpha as protected and the second removes it.
		check.performClick();
		assertNotNull(DatabaseFunctions.isApplicationProtected("com.example.alpha"));
		check.performClick();
		assertNull(DatabaseFunctions.isApplicationProtected("com.example.alpha"));
	}

	@Test
	public void storedAppShowsChecked() {

		// Opened by hand because setUp nulled the handle and the Beta row must already exist
		// before the list is built.
		DatabaseFunctions.openDB(RuntimeEnvironment.getApplication());
		DatabaseFunctions.saveApplication("Beta", "com.example.beta");
		ListView list = startList();
		assertTrue(checkBoxOf(list, "com.example.beta").isChecked());
		assertFalse(checkBoxOf(list, "com.example.alpha").isChecked());
	}
}
