package app.torrilin.applockerpattern.lockbroadcasts;

/**
 * Names the app in the foreground, or returns null when none is found.
 */
public interface TaskInfoResolver {
    public String resolveRunningComponentName();
}
