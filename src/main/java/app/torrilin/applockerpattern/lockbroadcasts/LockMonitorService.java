/*
 * Polls the foreground app on the main thread every CHECK_INTERVAL_MS. The resolver supplies a
 * name. When that name is new and is not this app, the database decides whether it is locked. If
 * it is, LockScreenActivity is started. onCreate prepares the resolver and database,
 * onStartCommand starts the loop, and onDestroy stops it.
 */
package app.torrilin.applockerpattern.lockbroadcasts;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.torrilin.applockerpattern.LockScreenActivity;
import app.torrilin.applockerpattern.databases.DatabaseFunctions;

/**
 * Asks for the foreground app about once a second and opens the lock screen when a locked app
 * comes to the front.
 */
public class LockMonitorService extends Service {

    private static final long CHECK_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskInfoResolver taskInfoResolver;
    /**
     * Holds the last foreign package, so the lock shows once per switch. This app's own package is
     * skipped without updating it, so closing the lock screen back onto the same locked app does
     * not reopen it.
     */
    private String lastPackageName;

    private final Runnable checkForeground = new Runnable() {
        @Override
        public void run() {
            String packageName = taskInfoResolver.resolveRunningComponentName();
            if (packageName != null && !packageName.equals(lastPackageName) && !packageName.equals(getPackageName())) {
                lastPackageName = packageName;
                if (DatabaseFunctions.isApplicationProtected(packageName) != null) {
                    Intent intent = new Intent(LockMonitorService.this, LockScreenActivity.class);
                    // Needed because the activity is started from a Service context rather than
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            // Reposted on every run, including when the resolver returns null, so polling never
            // stops by itself.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseFunctions.openDB(this);
        taskInfoResolver = new ActivityManagerTaskInfoResolver((ActivityManager) getSystemService(ACTIVITY_SERVICE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps exactly one pending run when startService is called again.
        handler.removeCallbacks(checkForeground);
        handler.post(checkForeground);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkForeground);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
