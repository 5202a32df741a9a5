package grill24.fishtastic.env;

/** Whether the game runs as a development environment: set by the host with -Dfishtastic.dev=true. */
public final class DevEnvironmentCheck {
    private DevEnvironmentCheck() {}

    public static boolean isDevelopmentEnvironment() {
        // False when the property is unset; only "true", in any case, gives true.
        return Boolean.getBoolean("fishtastic.dev");
    }
}
