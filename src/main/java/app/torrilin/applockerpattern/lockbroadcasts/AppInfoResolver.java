package app.torrilin.applockerpattern.lockbroadcasts;

import app.torrilin.applockerpattern.objects.ApplicationInformation;

import java.util.List;

/**
 * Supplies every installed app as an ApplicationInformation entry.
 */
public interface AppInfoResolver {
    List<ApplicationInformation> resolveAllInstalledAppInfos();
}
