package app.torrilin.applockerpattern.lockbroadcasts;

/**
 * The shown implementation may return null when no foreground app is found.
 */
public interface TaskInfoResolver {
    public String resolveRunningComponentName();
}
