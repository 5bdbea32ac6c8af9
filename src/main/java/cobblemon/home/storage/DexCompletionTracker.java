/*
 * Keeps a per-player set of caught species names plus a Magearna-reward flag. Each player's data
 * is cached in memory and stored as one JSON file per UUID under cobblemon_home/dex_tracker,
 * relative to the working directory. Every public query goes through getOrLoadPlayerData, which
 * fills the cache from disk on first use, and each change is written back at once. Completion
 * compares the number of registered names with a species count fetched by reflection. Checking and
 * marking the reward are separate calls.
 */
package cobblemon.home.storage;

import cobblemon.home.CobblemonHome;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/**
 * Tracks player Pokédex completion status.
 * Data is saved per-player in cobblemon_home/dex_tracker/<uuid>.json
 */
public class DexCompletionTracker {
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Entries are created on first access and stay until clearCache. All callers share and mutate
     * the same PlayerDexData instance for a player.
     */
    private static final Map<UUID, PlayerDexData> playerData = new ConcurrentHashMap<>();
    
    /**
     * Register a species as caught for a player.
     */
    public static void registerSpecies(UUID playerUuid, String speciesName) {
        PlayerDexData data = getOrLoadPlayerData(playerUuid);
        // Lowercasing with Locale.ROOT makes "Pikachu" and "PIKACHU" one species, independent of
        // the server's default locale.
        String normalizedName = speciesName.toLowerCase(Locale.ROOT);
        
        // The file is rewritten only when the name is new, so registering an already-caught
        // species costs no disk write.
        if (!data.hasRegistered(normalizedName)) {
            data.registerSpecies(normalizedName);
            savePlayerData(playerUuid, data);
            CobblemonHome.LOGGER.debug("HOME: Registered species {} for player {}", 
                                        speciesName, playerUuid);
        }
    }
    
    /**
     * Check if a player has completed the Pokédex (all species caught).
     * If so, and they haven't received the reward yet, return true.
     */
    public static boolean checkAndRewardCompletion(class_3222 player) {
        UUID playerUuid = player.method_5667();
        PlayerDexData data = getOrLoadPlayerData(playerUuid);
        
        // Already rewarded
        if (data.isMagearnaRewarded()) {
            // Once the flag is set this returns false whatever the progress. The reward is only
            // blocked after markMagearnaRewarded has been called.
            return false;
        }
        
        // Check if all species are registered
        int totalSpecies = getTotalSpeciesCount();
        int registeredCount = data.getRegisteredSpecies().size();
        
        CobblemonHome.LOGGER.debug("HOME: Player {} has {}/{} species registered", 
                                    player.method_5477().getString(), registeredCount, totalSpecies);
        
        // Return true if dex completion condition is met
        return registeredCount >= totalSpecies && totalSpecies > 0;
    }
    
    /**
     * Mark Magearna reward as claimed.
     */
    public static void markMagearnaRewarded(UUID playerUuid) {
        PlayerDexData data = getOrLoadPlayerData(playerUuid);
        data.setMagearnaRewarded(true);
        savePlayerData(playerUuid, data);
        CobblemonHome.LOGGER.info("HOME: Marked Magearna reward as claimed for player {}", playerUuid);
    }
    
    
    /**
     * Get the total number of species in Cobblemon using reflection.
     */
    public static int getTotalSpeciesCount() {
        try {
            // The species collection is reached through reflection by calling getSpecies on
            // INSTANCE. Any failure, such as a missing method or a result that is not a
            // Collection, is logged and counted as 0 species.
            Method getSpeciesMethod = PokemonSpecies.class.getMethod("getSpecies");
            Collection<?> allSpecies = (Collection<?>) getSpeciesMethod.invoke(PokemonSpecies.INSTANCE);
            return allSpecies.size();
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to get species count", e);
            return 0;
        }
    }
    
    /**
     * Get the count of registered species for a player.
     */
    public static int getRegisteredCount(UUID playerUuid) {
        PlayerDexData data = getOrLoadPlayerData(playerUuid);
        return data.getRegisteredSpecies().size();
    }
    
    /**
     * Check if the player has already received the Magearna reward.
     */
    public static boolean hasMagearnaReward(UUID playerUuid) {
        PlayerDexData data = getOrLoadPlayerData(playerUuid);
        return data.isMagearnaRewarded();
    }
    
    // ============================================================
    // File I/O
    // ============================================================
    
    private static Path getTrackerDirectory() {
        return Paths.get("cobblemon_home").resolve("dex_tracker");
    }
    
    private static Path getPlayerFile(UUID playerUuid) {
        return getTrackerDirectory().resolve(playerUuid.toString() + ".json");
    }
    
    private static PlayerDexData getOrLoadPlayerData(UUID playerUuid) {
        // Check cache first
        PlayerDexData data = playerData.get(playerUuid);
        if (data != null) {
            return data;
        }
        
        // Try to load from file
        Path file = getPlayerFile(playerUuid);
        // A missing file is not an error; control falls through to a fresh, empty record.
        if (Files.exists(file)) {
            try (BufferedReader reader = Files.newBufferedReader(file)) {
                // Gson returns null for an empty file, so the json.has call below then throws and
                // the failure branch handles it.
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                data = new PlayerDexData();
                
                // Load registered species
                if (json.has("registeredSpecies")) {
                    JsonArray species = json.getAsJsonArray("registeredSpecies");
                    for (JsonElement elem : species) {
                        // registerSpecies lowercases each entry, so mixed-case names in the file
                        // merge with later registrations.
                        data.registerSpecies(elem.getAsString());
                    }
                }
                
                // Load Magearna reward status
                if (json.has("magearnaRewarded")) {
                    data.setMagearnaRewarded(json.get("magearnaRewarded").getAsBoolean());
                }
                
                playerData.put(playerUuid, data);
                return data;
                
            } catch (Exception e) {
                CobblemonHome.LOGGER.error("HOME: Failed to load dex tracker for {}", playerUuid, e);
                // Kept aside as <uuid>.json.bad, so the next save does not erase what it held
                try {
                    // REPLACE_EXISTING overwrites any earlier .json.bad file, and a failed move is
                    // ignored.
                    Files.move(file, file.resolveSibling(playerUuid + ".json.bad"), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {}
            }
        }
        
        // Create new
        data = new PlayerDexData();
        playerData.put(playerUuid, data);
        return data;
    }
    
    private static void savePlayerData(UUID playerUuid, PlayerDexData data) {
        Path file = getPlayerFile(playerUuid);
        try {
            Files.createDirectories(file.getParent());
            
            JsonObject json = new JsonObject();
            
            // Save registered species
            JsonArray speciesArray = new JsonArray();
            for (String species : data.getRegisteredSpecies()) {
                speciesArray.add(species);
            }
            json.add("registeredSpecies", speciesArray);
            
            json.addProperty("magearnaRewarded", data.isMagearnaRewarded());
            
            // The whole record is rewritten on every save. On IOException the error is only logged
            // and the cached data is left as is.
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                GSON.toJson(json, writer);
            }
            
        } catch (IOException e) {
            CobblemonHome.LOGGER.error("HOME: Failed to save dex tracker for {}", playerUuid, e);
        }
    }
    
    /**
     * Clear the in-memory cache.
     */
    public static void clearCache() {
        // After clearing, the next access for a player rereads its file.
        playerData.clear();
    }
    
    // ============================================================
    // Player Dex Data
    // ============================================================
    
    public static class PlayerDexData {
        /**
         * The only adder, registerSpecies, lowercases names, so every stored name is lowercase.
         * getRegisteredSpecies returns this live set.
         */
        private final Set<String> registeredSpecies = new HashSet<>();
        private boolean magearnaRewarded = false;
        
        public Set<String> getRegisteredSpecies() {
            return registeredSpecies;
        }
        
        public boolean isMagearnaRewarded() {
            return magearnaRewarded;
        }
        
        public void setMagearnaRewarded(boolean rewarded) {
            this.magearnaRewarded = rewarded;
        }
        
        public void registerSpecies(String speciesName) {
            registeredSpecies.add(speciesName.toLowerCase(Locale.ROOT));
        }
        
        public boolean hasRegistered(String speciesName) {
            return registeredSpecies.contains(speciesName.toLowerCase(Locale.ROOT));
        }
    }
}
