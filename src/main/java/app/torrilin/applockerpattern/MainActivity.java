/*
 * Lists installed applications through ApplicationInfoListAdapter and opens SettingsActivity from
 * a button. It starts LockMonitorService on every create.
 */
package app.torrilin.applockerpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.torrilin.applockerpattern.adapters.ApplicationInfoListAdapter;
import app.torrilin.applockerpattern.databases.DatabaseFunctions;
import app.torrilin.applockerpattern.lockbroadcasts.LockMonitorService;
import app.torrilin.applockerpattern.objects.ApplicationInformation;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Opened before the adapter is built, because the tests expect rows of stored apps to show
		// checked.
		DatabaseFunctions.openDB(this);

		ListView listApps = (ListView) findViewById(R.id.list_apps);
		listApps.setAdapter(new ApplicationInfoListAdapter(this, ApplicationInformation.getApplicationsList(this)));

		findViewById(R.id.button_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
			}
		});

		// Repeated starts are harmless because onStartCommand removes any pending check before
		// posting a new one.
		startService(new Intent(this, LockMonitorService.class));
	}
}
