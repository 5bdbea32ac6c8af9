/*
 * Keeps each player's HOME Pokémon as JSON files and serves them through an in-memory cache. The
 * first access for a player, whether a preload, read, delete or deposit, loads that player's
 * folder into a synchronized map ordered by snapshot timestamp; later calls use the cached map
 * until clearCache. depositPokemon stamps an origin into the Pokémon's persistent data, writes the
 * file, then updates the cache. withdrawPokemon rebuilds the Pokémon from its saved JSON before
 * removing the snapshot. setCurrentWorld must be called before deposits so that a new origin has a
 * world to record.
 */
package cobblemon.home.storage;

import cobblemon.home.CobblemonHome;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_5455;

/**
 * HOME storage: one JSON file per Pokémon at cobblemon_home/data/[player-uuid]/[pokemon-uuid].json,
 * relative to the working folder. An integrated server therefore writes exactly the local storage
 * that ClientHomeStorage reads. Each player's snapshots are cached once loaded.
 */
public class HomeStorage {
    /**
     * Gson fills PokemonSnapshot fields directly when reading files back, so those field names are
     * the file's keys.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Written into a Pokémon's persistent data, so its first origin follows it between worlds.
    private static final String ORIGIN_WORLD_UUID = "cobblemon_home_origin_world_uuid";
    private static final String ORIGIN_WORLD_NAME = "cobblemon_home_origin_world_name";
    private static final String ORIGIN_TIMESTAMP = "cobblemon_home_origin_timestamp";

    // Player UUID -> (Pokémon UUID -> snapshot), in deposit order. Filled off-thread at join.
    private final Map<UUID, Map<UUID, PokemonSnapshot>> cache = new ConcurrentHashMap<>();

    /**
     * Volatile so a deposit on any thread sees the latest setCurrentWorld; the field is null until
     * that first call.
     */
    private volatile UUID currentWorldUuid;
    private volatile String currentWorldName;

    /**
     * These values go into a Pokémon's origin only when it has none yet, so changing the world
     * never rewrites an existing origin.
     */
    public void setCurrentWorld(UUID worldUuid, String worldName) {
        this.currentWorldUuid = worldUuid;
        this.currentWorldName = worldName;
    }

    public UUID getCurrentWorldUuid() {
        return currentWorldUuid;
    }

    /**
     * Drops every player's cached map; the next access for each player reads that player's folder
     * again.
     */
    public void clearCache() {
        cache.clear();
    }

    /**
     * Forces the load now, so the file reads happen here instead of on the first later request.
     */
    public void preloadPlayerSnapshots(UUID playerUuid) {
        snapshots(playerUuid);
    }

    /**
     * Copies the values while holding the map's lock, which iterating a synchronizedMap requires.
     * Callers get a list they can change without touching the cache. The order is the map's: by
     * timestamp after loading, with later deposits appended.
     */
    public Collection<PokemonSnapshot> getPlayerSnapshots(UUID playerUuid) {
        Map<UUID, PokemonSnapshot> snapshots = snapshots(playerUuid);
        synchronized (snapshots) {
            return new ArrayList<>(snapshots.values());
        }
    }

    /**
     * Loads the owner's folder on first use; returns null when no snapshot has that UUID.
     */
    public PokemonSnapshot getSnapshot(UUID ownerUuid, UUID pokemonUuid) {
        return snapshots(ownerUuid).get(pokemonUuid);
    }

    /**
     * The cache entry is removed first, so the snapshot disappears from this session even when the
     * file delete fails; such a file is read back after clearCache. A missing file is not an
     * error.
     */
    public void deleteSnapshot(UUID ownerUuid, UUID pokemonUuid) {
        snapshots(ownerUuid).remove(pokemonUuid);
        try {
            Files.deleteIfExists(snapshotFile(ownerUuid, pokemonUuid));
        } catch (IOException e) {
            CobblemonHome.LOGGER.error("HOME: Failed to delete snapshot {}", pokemonUuid, e);
        }
    }

    /**
     * Stores the Pokémon in the player's HOME. Its origin is the one kept in its persistent data,
     * or else this world and now, which are then kept there. Returns false when the file cannot
     * be written.
     */
    public boolean depositPokemon(class_3222 player, Pokemon pokemon, class_5455 registryAccess) {
        UUID ownerUuid = player.method_5667();
        class_2487 data = pokemon.getPersistentData();
        // The origin is stamped once: a Pokémon that already carries the key keeps its first world
        // and time through later deposits.
        if (!data.method_10545(ORIGIN_WORLD_UUID)) {
            // With no current world set, this stores "null", which UUID.fromString below rejects,
            // so the deposit returns false.
            data.method_10582(ORIGIN_WORLD_UUID, String.valueOf(currentWorldUuid));
            data.method_10582(ORIGIN_WORLD_NAME, currentWorldName);
            data.method_10544(ORIGIN_TIMESTAMP, System.currentTimeMillis());
        }
        try {
            // The Pokémon's full saved form, which withdrawPokemon later rebuilds it from.
            JsonObject pokemonData = pokemon.saveToJSON(registryAccess, new JsonObject());
            // Origin values are always read back from persistent data, so they come from the first
            // deposit, not necessarily this one.
            PokemonSnapshot snapshot = new PokemonSnapshot(pokemon, ownerUuid,
                UUID.fromString(data.method_10558(ORIGIN_WORLD_UUID)), data.method_10558(ORIGIN_WORLD_NAME),
                data.method_10537(ORIGIN_TIMESTAMP), pokemonData);
            // For example, cobblemon_home/data/<player>/<pokemon>.json; depositing the same
            // Pokémon again overwrites its file.
            Path file = snapshotFile(ownerUuid, snapshot.getPokemonUuid());
            Files.createDirectories(file.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                GSON.toJson(snapshot, writer);
            }
            // The cache is updated only after the file is written, so a failed write leaves the
            // cache unchanged and the method returns false.
            snapshots(ownerUuid).put(snapshot.getPokemonUuid(), snapshot);
            // The species is registered with DexCompletionTracker only after the file and cache
            // are written.
            DexCompletionTracker.registerSpecies(ownerUuid, snapshot.getSpeciesName());
            return true;
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to deposit {}", pokemon.getUuid(), e);
            return false;
        }
    }

    /**
     * Rebuilds the Pokémon from its snapshot and removes the snapshot. Null when there is no such
     * snapshot or it cannot be rebuilt.
     */
    public Pokemon withdrawPokemon(class_3222 player, UUID pokemonUuid, class_5455 registryAccess) {
        // Lookup uses the requesting player's UUID, so only that player's snapshots can be
        // withdrawn.
        PokemonSnapshot snapshot = getSnapshot(player.method_5667(), pokemonUuid);
        if (snapshot == null) {
            return null;
        }
        try {
            Pokemon pokemon = Pokemon.Companion.loadFromJSON(registryAccess, snapshot.getPokemonData());
            // The snapshot is deleted only after the rebuild succeeds; a failed rebuild keeps the
            // snapshot and returns null.
            deleteSnapshot(player.method_5667(), pokemonUuid);
            return pokemon;
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to rebuild {}", pokemonUuid, e);
            return null;
        }
    }

    private Map<UUID, PokemonSnapshot> snapshots(UUID playerUuid) {
        // computeIfAbsent on the ConcurrentHashMap loads a player's files once while the entry
        // exists; concurrent first calls for the same player wait for that one load.
        return cache.computeIfAbsent(playerUuid, this::loadPlayerSnapshots);
    }

    /** Reads the player's files; a file that cannot be read is logged and skipped. */
    private Map<UUID, PokemonSnapshot> loadPlayerSnapshots(UUID playerUuid) {
        List<PokemonSnapshot> loaded = new ArrayList<>();
        Path folder = playerFolder(playerUuid);
        // A missing folder gives an empty map, not an error.
        if (Files.isDirectory(folder)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.json")) {
                for (Path file : files) {
                    try (BufferedReader reader = Files.newBufferedReader(file)) {
                        PokemonSnapshot snapshot = GSON.fromJson(reader, PokemonSnapshot.class);
                        // Gson gives null for an empty file, and a snapshot without a Pokémon UUID
                        // cannot be keyed, so both are dropped.
                        if (snapshot != null && snapshot.getPokemonUuid() != null) {
                            loaded.add(snapshot);
                        }
                    } catch (Exception e) {
                        CobblemonHome.LOGGER.error("HOME: Failed to read snapshot {}", file, e);
                    }
                }
            } catch (IOException e) {
                CobblemonHome.LOGGER.error("HOME: Failed to list snapshots of {}", playerUuid, e);
            }
        }
        // Sorted ascending, oldest first; for example, files stamped 200 and 100 load as 100, then
        // 200.
        loaded.sort(Comparator.comparingLong(PokemonSnapshot::getSnapshotTimestamp));
        // Insertion order keeps the sort; the synchronized wrapper serializes concurrent puts and
        // removes.
        Map<UUID, PokemonSnapshot> snapshots = Collections.synchronizedMap(new LinkedHashMap<>());
        for (PokemonSnapshot snapshot : loaded) {
            snapshots.put(snapshot.getPokemonUuid(), snapshot);
        }
        return snapshots;
    }

    /**
     * A relative path, resolved against the process's working directory.
     */
    private static Path playerFolder(UUID playerUuid) {
        return Paths.get("cobblemon_home", "data", playerUuid.toString());
    }

    private static Path snapshotFile(UUID playerUuid, UUID pokemonUuid) {
        return playerFolder(playerUuid).resolve(pokemonUuid + ".json");
    }
}
