/*
 * Reads one integer setting from a properties file in a relative config directory and exposes it
 * both in seconds and in game ticks. When the file is absent or cannot be read or parsed, a file
 * holding only the default is written. The getters return the default of 10 seconds until load has
 * run, so load should be called before the value is used.
 */
package com.brivezo.daralfornights;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class NightSkipConfig {
    private static final String CONFIG_FILE = "config/nightbutdifferent.cfg";
    private static final String SECONDS_PER_PLAYER_KEY = "secondsPerNonSleepingPlayer";
    private static final int DEFAULT_SECONDS_PER_PLAYER = 10;
    
    /**
     * Seconds added per awake player; stays at its previous value when parsing fails.
     */
    private int secondsPerNonSleepingPlayer = DEFAULT_SECONDS_PER_PLAYER;
    
    public void load() {
        Properties props = new Properties();
        File configFile = new File(CONFIG_FILE);
        File configDir = configFile.getParentFile();
        
        // Create config directory if it doesn't exist
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        
        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                props.load(reader);
                // A missing key falls back to the default; a non-numeric value throws
                // NumberFormatException, which is caught below without assigning this field.
                secondsPerNonSleepingPlayer = Integer.parseInt(
                    props.getProperty(SECONDS_PER_PLAYER_KEY, String.valueOf(DEFAULT_SECONDS_PER_PLAYER))
                );
                DaRalforNights.LOGGER.info("Loaded config: {} seconds per non-sleeping player", secondsPerNonSleepingPlayer);
            } catch (IOException | NumberFormatException e) {
                DaRalforNights.LOGGER.warn("Failed to load config, using defaults: {}", e.getMessage());
                // The existing file is replaced by one containing only the default value.
                createDefaultConfig();
            }
        } else {
            createDefaultConfig();
        }
    }
    
    private void createDefaultConfig() {
        Properties props = new Properties();
        props.setProperty(SECONDS_PER_PLAYER_KEY, String.valueOf(DEFAULT_SECONDS_PER_PLAYER));
        
        File configFile = new File(CONFIG_FILE);
        // Relies on load having created the config directory first; otherwise opening the writer
        // fails and only an error is logged.
        try (FileWriter writer = new FileWriter(configFile)) {
            props.store(writer, "Night But Different Configuration\n" +
                                "secondsPerNonSleepingPlayer: Number of seconds added to night skip countdown per player not sleeping\n" +
                                "Formula: countdown = (total_players - sleeping_players) * secondsPerNonSleepingPlayer\n" +
                                "Set to 0 to disable night skip countdown entirely");
            DaRalforNights.LOGGER.info("Created default config file: {}", CONFIG_FILE);
        } catch (IOException e) {
            DaRalforNights.LOGGER.error("Failed to create config file: {}", e.getMessage());
        }
    }
    
    public int getSecondsPerNonSleepingPlayer() {
        return secondsPerNonSleepingPlayer;
    }
    
    public int getTicksPerNonSleepingPlayer() {
        // Converts at 20 ticks per second, so the default of 10 seconds gives 200 ticks.
        return secondsPerNonSleepingPlayer * 20;
    }
}
