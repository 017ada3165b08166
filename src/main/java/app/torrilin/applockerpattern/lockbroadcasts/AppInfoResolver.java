package app.torrilin.applockerpattern.lockbroadcasts;

import java.util.List;

/**
 * Supplies every installed app as an AppInfo entry.
 */
public interface AppInfoResolver {
    List<AppInfo> resolveAllInstalledAppInfos();
}
