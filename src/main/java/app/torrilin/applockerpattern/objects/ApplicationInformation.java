/*
 * Builds the list of installed apps that the locker shows, each entry holding a name, package,
 * icon, id and secure flag. getApplicationsList calls getAdvanceAppList for a fixed set of
 * settings, store, contacts and gallery apps framed by two marker entries, sorts that group by
 * name, then appends the other launchable apps, sorted by name on their own, so the fixed group
 * always comes first. getAppInfoByPackageName builds a single entry without an icon for one
 * package, or returns null. Failures are logged through Logcat rather than thrown, so callers get
 * a partial list or null instead of an exception.
 */
package app.torrilin.applockerpattern.objects;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.torrilin.applockerpattern.utilities.Logcat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApplicationInformation {
    public static String _id = "Id";
    public static String _appName = "AppLockerPattern";
    public static String _packageName = "apptrombonapplockpattern";
    /* variables */
    Drawable icon;
    int id;
    String appName;
    String packageName;
    /**
     * Starts false for every new entry and nothing in this class sets it, so only callers of
     * setSecure change it.
     */
    private boolean isSecure;

    /* getter and setter methods */

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Only this constructor sets id; entries from the other two constructors keep id 0.
     */
    public ApplicationInformation(int _id, String _appName, String _packageName) {
        this.id = _id;
        this.appName = _appName;
        this.packageName = _packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String _appName) {
        this.appName = _appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String _packageName) {
        this.packageName = _packageName;
    }

    public int getId() {
        return id;
    }

    public void setId(int _id) {
        this.id = _id;
    }

    public boolean isSecure() {
        return isSecure;
    }

    public void setSecure(boolean isSecure) {
        this.isSecure = isSecure;
    }

    // constructors
    public ApplicationInformation(String appName, String packageName) {
        // Icon stays null and id stays 0 here; getAppInfoByPackageName builds its entries this
        // way.
        this.appName = appName;
        this.packageName = packageName;
    }

    public ApplicationInformation(String appName, String packageName, Drawable _icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = _icon;
    }

    public static ArrayList<ApplicationInformation> getAdvanceAppList(Context mContext) {
        // Flags 0 asks for no extra metadata; the PackageManager is fetched again for each label
        // and icon below.
        List<ApplicationInfo> applications = mContext.getPackageManager().getInstalledApplications(0);
        List<ApplicationInfo> applicationNonSystemList = new ArrayList<ApplicationInfo>();
        ArrayList<ApplicationInformation> applicationList = new ArrayList<ApplicationInformation>();
        // Opening marker with an empty package and null icon; after the name sort in
        // getApplicationsList it comes before names like "Contacts" because String.compareTo puts
        // 'A' (65) before 'C' (67).
        ApplicationInformation applicationInformationAAA = new ApplicationInformation("AAAA", "", null);
        applicationList.add(applicationInformationAAA);
        try {
            // The package checks run first and the label checks only when no package matched, so
            // each app is added at most once.
            for (ApplicationInfo ai : applications) {
                if ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1) {
                    applicationNonSystemList.add(ai);
                } else {
                    String AppName = ai.loadLabel(mContext.getPackageManager()).toString();
                    String PackageName = ai.packageName;
                    Drawable icon = ai.loadIcon(mContext.getPackageManager());
                    ApplicationInformation applicationInformation = new ApplicationInformation(AppName, PackageName, icon);
                    if (PackageName
                            .equals("com.android.vending")) {
                        applicationList.add(applicationInformation);
                    } else if (PackageName
                            .equals("com.android.contacts")) {
                        applicationList.add(applicationInformation);
                    } else if (PackageName
                            .equals("com.android.settings")) {
                        applicationList.add(applicationInformation);
                    }
                    // Gallery
                    else if (PackageName
                            .equals("com.google.android.gallery3d")) {
                        applicationList.add(applicationInformation);
                    } else if (PackageName
                            .equals("com.google.android.apps.photos")) {
                        applicationList.add(applicationInformation);
                    } else if (PackageName
                            .equals("com.android.gallery3d")) {
                        applicationList.add(applicationInformation);
                    } else if (PackageName
                            .equals("com.htc.album")) {
                        applicationList.add(applicationInformation);
                    } else if (PackageName
                            .equals("com.cooliris.media")) {
                        applicationList.add(applicationInformation);
                    } else if (PackageName
                            .equals("com.motorola.MotGallery2")) {
                        applicationList.add(applicationInformation);
                    } else {
                        // Label fallback uses exact, case-sensitive matches, so "gallery" or
                        // "Gallery 2" would not be added.
                        if (AppName.equals("Gallery")) {
                            applicationList.add(applicationInformation);

                        } else if (AppName.equals("Contacts")) {
                            applicationList.add(applicationInformation);

                        } else if (AppName.equals("Google Play Store")) {
                            applicationList.add(applicationInformation);

                        } else if (AppName.equals("Settings")) {
                            applicationList.add(applicationInformation);
                        }
                    }
                }
            }
            // Closing marker; 'z' (122) sorts after an uppercase start such as 'S' (83) in
            // "Settings". It is added only when the loop finishes, so an exception leaves the list
            // with the opening marker and whatever entries came before the failure.
            ApplicationInformation applicationInformationzzz = new ApplicationInformation("zzzz", "", null);
            applicationList.add(applicationInformationzzz);
        } catch (Exception ex) {
            Logcat.e("getAdvanceAppList", "Error : " + ex.toString());
        }
        return applicationList;
    }

    public static ArrayList<ApplicationInformation> getApplicationsList(Context mContext) {
        List<PackageInfo> applications;
        ArrayList<ApplicationInformation> applicationList = new ArrayList<ApplicationInformation>();
        ArrayList<ApplicationInformation> applicationBetterList = getAdvanceAppList(mContext);
        // Names compared here are never null: markers are literals and the other entries come from
        // loadLabel(...).toString().
        Collections.sort(applicationBetterList, new Comparator<ApplicationInformation>() {
            @Override
            public int compare(ApplicationInformation lhs,ApplicationInformation rhs) {
                return lhs.getAppName().compareTo(rhs.getAppName());
            }
        });

        // A second, separate enumeration of installed packages; the list from getAdvanceAppList is
        // not reused.
        applications = mContext.getPackageManager().getInstalledPackages(0);
        try {
            for (PackageInfo pi : applications) {
                // Per-package try: a failure on one package is logged and only that package is
                // skipped, and the loop goes on.
                try {
                    ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(pi.packageName, 0);
                    if (ai != null) {
                        // A null launch intent means the package has no launcher entry, and such
                        // packages are left out of the list.
                        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(ai.packageName);
                        if (launchIntent != null) {

                            String AppName = pi.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                            String PackageName = pi.applicationInfo.packageName;

                            // Skip this app and the apps handled by the advanced list
                            if (!"app.torrilin.applockerpattern".equals(PackageName) && !PackageName.equals("com.android.vending")
                                    && !PackageName.equals("com.android.contacts") && !PackageName.equals("com.android.settings")
                                    && !PackageName.equals("com.google.android.gallery3d") && !PackageName.equals("com.android.gallery3d")
                                    && !PackageName.equals("com.google.android.apps.photos")
                                    && !PackageName.equals("com.htc.album") && !PackageName.equals("com.cooliris.media")
                                    && !PackageName.equals("com.motorola.MotGallery2")
                                    && !AppName.equals("Gallery") && !AppName.equals("Gallery")
                                    && !AppName.equals("Contacts") && !AppName.equals("Google Play Store")
                                    && !AppName.equals("Settings")) {
                                // Reached only when the package is not this app and not in the
                                // fixed package or label set, so no app appears both here and in
                                // the fixed group.
                                Drawable icon = pi.applicationInfo.loadIcon(mContext.getPackageManager());
                                ApplicationInformation applicationInformation = new ApplicationInformation(AppName, PackageName, icon);
                                applicationList.add(applicationInformation);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logcat.e("getApplicationList", "For Error : " + ex.toString());
                }
            }
            // Sort the remaining apps
            Collections.sort(applicationList, new Comparator<ApplicationInformation>() {

                @Override
                public int compare(ApplicationInformation lhs,
                                   ApplicationInformation rhs) {
                    return lhs.getAppName().compareTo(
                            rhs.getAppName());
                }
            });
            // Final order is opening marker, fixed apps, closing marker, then the other apps,
            // because this list is appended after the sorted fixed group rather than merged with
            // it.
            applicationBetterList.addAll(applicationList);
        } catch (Exception ex) {
            // If anything before addAll fails, the fixed group alone is returned, still sorted if
            // the first sort finished.
            Logcat.e("getApplicationList", "Error : " + ex.toString());
        }
        return applicationBetterList;
    }

    public static ApplicationInformation getAppInfoByPackageName(
            Context mContext, String packageName) {
        ApplicationInformation applicationInformation;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packInfo = null;
            try {
                // An unknown package makes getPackageInfo throw; that is swallowed, packInfo stays
                // null and the method returns null.
                packInfo = pm.getPackageInfo(packageName, 0);
            } catch (Exception ex) {

            }
            if (packInfo == null) {
                applicationInformation = null;
            } else {
                String packagename = packInfo.packageName;
                String applicationName = pm.getApplicationLabel(
                        packInfo.applicationInfo).toString();

                Intent intent = pm.getLaunchIntentForPackage(packagename);
                if (intent != null) {
                    final ComponentName componentName = intent.getComponent();
                    componentName.getClassName();
                }
                // The entry carries name and package only: icon null, id 0, isSecure false.
                applicationInformation = new ApplicationInformation(
                        applicationName, packagename);
            }
        } catch (Exception ex) {
            Logcat.e("getSystemApp Error", ex.toString());
            // Any other failure also returns null, so a null result means either an unknown
            // package or an error while reading it.
            return null;
        }
        return applicationInformation;
    }
}
