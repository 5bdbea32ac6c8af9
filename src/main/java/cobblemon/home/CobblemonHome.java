package cobblemon.home;

import cobblemon.home.config.ModConfig;
import cobblemon.home.events.CobblemonEventHandler;
import cobblemon.home.storage.HomeStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entry point for the Cobblemon Home mod.
 * This class serves as the central coordination point for all mod components.
 *
 * Key Components:
 * - ModConfig: Configuration management
 * - HomeStorage: Snapshot persistence
 * - CobblemonEventHandler: Event registration
 */
public final class CobblemonHome {

    /** Mod identifier used throughout the codebase */
    public static final String MOD_ID = "cobblemon_home";

    /** Logger for debugging and error reporting */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Storage manager for Pokemon snapshots */
    private static HomeStorage storage;

    /**
     * Initializes the mod.
     *
     * Loads configuration from disk and initializes the storage system.
     */
    public static void init() {
        // Load configuration
        ModConfig.load();

        // Initialize the storage manager
        storage = new HomeStorage();
    }

    /**
     * Registers the mod's event handlers.
     */
    public static void registerEvents() {
        // Handlers are registered separately from init(); nothing here enforces that init() has
        // run first.
        CobblemonEventHandler.register();
    }

    /**
     * Gets the current mod configuration.
     *
     * @return The configuration object
     */
    public static ModConfig getConfig() {
        return ModConfig.get();
    }

    /**
     * Gets the storage manager for Pokemon snapshots.
     *
     * @return The storage manager instance
     */
    public static HomeStorage getStorage() {
        // Null until init() has run, so callers that reach this earlier get null.
        return storage;
    }

    /**
     * Marks whether this instance is a dedicated server.
     */
    public static void setDedicatedServer(boolean dedicated) {
        isDedicatedServer = dedicated;
        LOGGER.info("HOME: Server type set to {}", dedicated ? "DEDICATED" : "INTEGRATED/CLIENT");
    }

    /**
     * Checks if this instance is a dedicated server.
     * Used to differentiate between dedicated server and integrated server (LAN).
     *
     * @return true if this is a dedicated server, false if this is integrated server or client
     */
    public static boolean isDedicatedServer() {
        return isDedicatedServer;
    }

    /**
     * Defaults to false, so code that reads it before setDedicatedServer is called treats the
     * instance as integrated or client.
     */
    private static boolean isDedicatedServer = false;
}
