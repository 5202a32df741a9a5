/*
 * Reads the client's ambient-fish settings from a properties file into static fields, which the
 * getters return; until load runs, or for any key the file lacks, the fields hold true and 3.
 */
package grill24.fishtastic.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Client settings from a plain properties file ({@code ambientFish}, {@code ambientFishDensity});
 * the defaults hold when the file or a key is absent.
 */
public final class FishtasticClientConfig {
    private FishtasticClientConfig() {}

    public static final Path FILE = Path.of("config", "fishtastic-client.properties");
    private static boolean ambientFishEnabled = true;
    private static int ambientFishDensity = 3;

    /**
     * A missing file leaves the properties empty, so both defaults apply; a file that exists but
     * cannot be read throws IllegalStateException.
     */
    public static void load(Path file) {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        ambientFishEnabled = Boolean.parseBoolean(properties.getProperty("ambientFish", "true"));
        // Surrounding whitespace is trimmed; a non-numeric value throws NumberFormatException
        // after ambientFishEnabled has already been set.
        ambientFishDensity = Integer.parseInt(properties.getProperty("ambientFishDensity", "3").trim());
    }

    public static boolean isAmbientFishEnabled() {
        return ambientFishEnabled;
    }

    public static int getAmbientFishDensity() {
        return ambientFishDensity;
    }
}
