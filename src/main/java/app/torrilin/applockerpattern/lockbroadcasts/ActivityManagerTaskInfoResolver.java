package app.torrilin.applockerpattern.lockbroadcasts;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Finds what is currently in the foreground. The method uses running processes from Lollipop on
 * and the top task on older versions.
 */
public class ActivityManagerTaskInfoResolver implements TaskInfoResolver {

    private final ActivityManager activityManager;

    public ActivityManagerTaskInfoResolver(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public String resolveRunningComponentName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Field processStateField = null;
            try {
                // Reflective lookup of a field hidden from the SDK. If it fails the field stays null,
                // getInt below throws and is caught, no process matches, and the method returns
                // null.
                processStateField = RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (Exception ignored) {
            }

            List<RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();

            for (RunningAppProcessInfo app : appList) {
                if (app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        state = processStateField.getInt(app);
                    } catch (Exception e) {
                    }
                    // Process state 2 marks the process showing the top activity
                    if (state != null && state == 2) {
                        // This branch returns a process name, while the older branch returns a
                        // package name.
                        return app.processName;
                    }
                }
            }
            return null;
        } else {
            return activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
    }
}
