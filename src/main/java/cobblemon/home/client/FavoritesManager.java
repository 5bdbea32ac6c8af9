package cobblemon.home.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Manages favorite Pokemon snapshots for the GUI/screen.
 * Favorites are stored locally on the client and persisted to disk.
 */
public class FavoritesManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path resolved against the process working directory, not the game directory that
     * ClientHomeStorage uses.
     */
    private static final Path FAVORITES_FILE = Paths.get("cobblemon_home", "favorites.json");
    /**
     * One set shared by every player and world on this client; entries are not keyed by player.
     */
    private static Set<UUID> favorites = new HashSet<>();
    private static boolean loaded = false;

    /**
     * Checks if a Pokemon is marked as favorite.
     */
    public static boolean isFavorite(UUID pokemonUuid) {
        loadIfNeeded();
        return favorites.contains(pokemonUuid);
    }

    /**
     * Toggles favorite status for a Pokemon.
     */
    public static void toggleFavorite(UUID pokemonUuid) {
        loadIfNeeded();
        if (favorites.contains(pokemonUuid)) {
            favorites.remove(pokemonUuid);
        } else {
            favorites.add(pokemonUuid);
        }
        // Every change rewrites the whole file.
        save();
    }

    /**
     * Sets favorite status explicitly.
     */
    public static void setFavorite(UUID pokemonUuid, boolean favorite) {
        loadIfNeeded();
        if (favorite) {
            favorites.add(pokemonUuid);
        } else {
            favorites.remove(pokemonUuid);
        }
        save();
    }

    /**
     * Loads favorites from disk if not already loaded.
     */
    private static void loadIfNeeded() {
        if (loaded) return;
        // Marked loaded before reading, so a failed or partial read is never retried. A file that
        // cannot be read is moved aside to favorites.json.bad, so the next save does not erase it.
        loaded = true;

        try {
            if (Files.exists(FAVORITES_FILE)) {
                try (BufferedReader reader = Files.newBufferedReader(FAVORITES_FILE)) {
                    List<String> uuidStrings = GSON.fromJson(reader, new TypeToken<List<String>>(){}.getType());
                    if (uuidStrings != null) {
                        for (String s : uuidStrings) {
                            try {
                                // Invalid entries are dropped one at a time, and the rest still
                                // load.
                                favorites.add(UUID.fromString(s));
                            } catch (Exception ignored) {}
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                Files.move(FAVORITES_FILE, FAVORITES_FILE.resolveSibling("favorites.json.bad"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Saves favorites to disk.
     */
    private static void save() {
        // Write errors are ignored, so memory keeps the change even if the file does not.
        try {
            Files.createDirectories(FAVORITES_FILE.getParent());
            List<String> uuidStrings = new ArrayList<>();
            for (UUID uuid : favorites) {
                uuidStrings.add(uuid.toString());
            }
            try (BufferedWriter writer = Files.newBufferedWriter(FAVORITES_FILE)) {
                GSON.toJson(uuidStrings, writer);
            }
        } catch (Exception ignored) {}
    }
}
