package cobblemon.home.client;

import cobblemon.home.CobblemonHome;
import cobblemon.home.network.client.SyncClientSnapshotsPacket;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_310;

/**
 * Handles reading and managing client-side Pokemon snapshots.
 *
 * Reads all .json files from client storage so they can be sent to the server.
 *
 * Client-side storage locations:
 * - .minecraft/cobblemon_home/data/[player-uuid]/
 * - .minecraft/cobblemon_home/client/[player-uuid]/
 */
public class ClientHomeStorage {

    /**
     * Compact output is used for the pokemonData string sent onward; pretty printing is used only
     * for files written to disk.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Reads all locally saved Pokemon snapshots from client storage.
     *
     * It reads all .json files in the player's UUID folders.
     *
     * @return List of snapshot data objects for each file found
     */
    public static List<SyncClientSnapshotsPacket.ClientSnapshotData> readLocalSnapshots() {
        // The result is never null. Any failure returns whatever was collected before it.
        List<SyncClientSnapshotsPacket.ClientSnapshotData> snapshots = new ArrayList<>();

        try {
            class_310 mc = class_310.method_1551();

            // Ensure we have a logged in player
            if (mc.field_1724 == null) {
                CobblemonHome.LOGGER.warn("HOME CLIENT: Cannot read local snapshots - player not available");
                return snapshots;
            }

            // Folders are keyed by the local player's UUID, so snapshots saved under another
            // account are not found.
            UUID playerUuid = mc.field_1724.method_5667();

            // Check multiple possible storage locations
            Path[] storagePaths = getClientStoragePaths(playerUuid);

            // Both folders are read and their results are joined without de-duplication, so a file
            // present in both appears twice.
            for (Path storagePath : storagePaths) {
                if (!Files.exists(storagePath)) {
                    CobblemonHome.LOGGER.debug("HOME CLIENT: No local storage found at {}", storagePath);
                    continue;
                }

                // Read all .json files in this directory
                try (DirectoryStream<Path> stream = Files.newDirectoryStream(storagePath, "*.json")) {
                    for (Path file : stream) {
                        // Per-file catch: one malformed file is logged and skipped, and the
                        // remaining files are still read.
                        try {
                            SyncClientSnapshotsPacket.ClientSnapshotData snapshot = readSnapshotFile(file);
                            if (snapshot != null) {
                                snapshots.add(snapshot);
                            }
                        } catch (Exception e) {
                            CobblemonHome.LOGGER.error("HOME CLIENT: Failed to read snapshot from {}", file, e);
                        }
                    }
                }
            }

            CobblemonHome.LOGGER.info("HOME CLIENT: Read {} local snapshots for cross-world transfer", snapshots.size());

        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME CLIENT: Failed to read local snapshots", e);
        }

        return snapshots;
    }

    /**
     * Gets all possible storage paths for the player's snapshots:
     * 1. .minecraft/cobblemon_home/data/[uuid]/
     * 2. .minecraft/cobblemon_home/client/[uuid]/
     */
    private static Path[] getClientStoragePaths(UUID playerUuid) {
        Path gameDir = class_310.method_1551().field_1697.toPath();
        Path homeDir = gameDir.resolve("cobblemon_home");

        // Order matters. deleteLocalSnapshot removes only the first match, checking data before
        // client.
        return new Path[] {
            // .minecraft/cobblemon_home/data/[uuid]
            homeDir.resolve("data").resolve(playerUuid.toString()),
            // .minecraft/cobblemon_home/client/[uuid]
            homeDir.resolve("client").resolve(playerUuid.toString())
        };
    }

    /**
     * Reads a single snapshot file and converts it to ClientSnapshotData.
     *
     * Expected JSON structure:
     * {
     *   "pokemonUuid": "...",
     *   "originWorldUuid": "...",
     *   "originWorldName": "...",
     *   "snapshotTimestamp": 12345,
     *   "speciesName": "Pikachu",
     *   "nickname": "...",
     *   "level": 50,
     *   "isShiny": false,
     *   "nature": "Adamant",
     *   "ability": "...",
     *   "gender": "MALE",
     *   "heldItem": "leftovers",
     *   "ivHp": 31, "ivAtk": 31, ..., (all IVs)
     *   "evHp": 0, "evAtk": 252, ..., (all EVs)
     *   "pokemonData": {...}
     * }
     *
     * @param file Path to the .json file
     * @return ClientSnapshotData object or null if the file contains no JSON
     */
    private static SyncClientSnapshotsPacket.ClientSnapshotData readSnapshotFile(Path file) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);

            // An empty file parses to null and is skipped by the caller rather than counted as an
            // error.
            if (json == null) {
                return null;
            }

            // Origin info
            String pokemonUuid = json.get("pokemonUuid").getAsString();
            // Origin fields, speciesName, level and isShiny are required. A missing key makes
            // get() return null, the chained call throws, and the caller logs the file as failed.
            String originWorldUuid = json.get("originWorldUuid").getAsString();
            String originWorldName = json.get("originWorldName").getAsString();
            long snapshotTimestamp = json.get("snapshotTimestamp").getAsLong();

            // Preview data
            String speciesName = json.get("speciesName").getAsString();
            // Missing optional text fields fall back: nickname and heldItem to null, nature and
            // ability to "Unknown", gender to "Genderless".
            String nickname = json.has("nickname") ? json.get("nickname").getAsString() : null;
            int level = json.get("level").getAsInt();
            boolean isShiny = json.get("isShiny").getAsBoolean();
            String nature = json.has("nature") ? json.get("nature").getAsString() : "Unknown";
            String ability = json.has("ability") ? json.get("ability").getAsString() : "Unknown";
            String gender = json.has("gender") ? json.get("gender").getAsString() : "Genderless";
            String heldItem = json.has("heldItem") ? json.get("heldItem").getAsString() : null;

            // Stats: IVs
            int ivHp = json.has("ivHp") ? json.get("ivHp").getAsInt() : 0;
            int ivAtk = json.has("ivAtk") ? json.get("ivAtk").getAsInt() : 0;
            int ivDef = json.has("ivDef") ? json.get("ivDef").getAsInt() : 0;
            int ivSpAtk = json.has("ivSpAtk") ? json.get("ivSpAtk").getAsInt() : 0;
            int ivSpDef = json.has("ivSpDef") ? json.get("ivSpDef").getAsInt() : 0;
            int ivSpeed = json.has("ivSpeed") ? json.get("ivSpeed").getAsInt() : 0;

            // Stats: EVs
            int evHp = json.has("evHp") ? json.get("evHp").getAsInt() : 0;
            int evAtk = json.has("evAtk") ? json.get("evAtk").getAsInt() : 0;
            int evDef = json.has("evDef") ? json.get("evDef").getAsInt() : 0;
            int evSpAtk = json.has("evSpAtk") ? json.get("evSpAtk").getAsInt() : 0;
            int evSpDef = json.has("evSpDef") ? json.get("evSpDef").getAsInt() : 0;
            int evSpeed = json.has("evSpeed") ? json.get("evSpeed").getAsInt() : 0;

            // Absent pokemonData gives null and becomes "{}". A value that is present but not an
            // object throws, and the file is skipped.
            JsonObject pokemonData = json.getAsJsonObject("pokemonData");

            String pokemonDataJson = pokemonData != null ? GSON.toJson(pokemonData) : "{}";

            return new SyncClientSnapshotsPacket.ClientSnapshotData(
                pokemonUuid, originWorldUuid, originWorldName, snapshotTimestamp,
                speciesName, nickname, level, isShiny, nature, ability, gender, heldItem,
                ivHp, ivAtk, ivDef, ivSpAtk, ivSpDef, ivSpeed,
                evHp, evAtk, evDef, evSpAtk, evSpDef, evSpeed,
                pokemonDataJson
            );
        }
    }

    /**
     * Checks if client has any local Pokemon snapshots.
     */
    public static boolean hasLocalSnapshots() {
        try {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 == null) return false;

            UUID playerUuid = mc.field_1724.method_5667();
            Path[] storagePaths = getClientStoragePaths(playerUuid);

            for (Path storagePath : storagePaths) {
                if (Files.exists(storagePath)) {
                    try (DirectoryStream<Path> stream = Files.newDirectoryStream(storagePath, "*.json")) {
                        // Only checks that a .json file exists, not that it parses, so this can be
                        // true while readLocalSnapshots returns an empty list.
                        if (stream.iterator().hasNext()) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } catch (Exception e) {
            // Any error is reported as having no snapshots.
            return false;
        }
    }

    /**
     * Deletes a local Pokemon snapshot file.
     * Deletes the first matching file found among the client storage locations.
     *
     * @param pokemonUuid UUID of the Pokemon to delete from local storage
     * @return true if file was found and deleted, false otherwise
     */
    public static boolean deleteLocalSnapshot(UUID pokemonUuid) {
        try {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 == null) {
                CobblemonHome.LOGGER.warn("HOME CLIENT: Cannot delete local snapshot - player not available");
                return false;
            }

            UUID playerUuid = mc.field_1724.method_5667();
            Path[] storagePaths = getClientStoragePaths(playerUuid);

            // Try all possible locations to find and delete the file
            for (Path storagePath : storagePaths) {
                // Only files named exactly <pokemonUuid>.json are found here. Other .json files
                // are still read by readLocalSnapshots but cannot be deleted this way.
                Path snapshotFile = storagePath.resolve(pokemonUuid.toString() + ".json");

                if (Files.exists(snapshotFile)) {
                    // Returns after the first deletion, so a second copy in the client folder
                    // remains.
                    Files.delete(snapshotFile);
                    CobblemonHome.LOGGER.info("HOME CLIENT: Deleted local snapshot {}", pokemonUuid);
                    return true;
                }
            }

            CobblemonHome.LOGGER.warn("HOME CLIENT: Local snapshot file not found for {}", pokemonUuid);
            return false;

        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME CLIENT: Failed to delete local snapshot {}", pokemonUuid, e);
            return false;
        }
    }

    /**
     * Saves a Pokemon snapshot to local client storage.
     *
     * @return true if the snapshot was written, false otherwise
     */
    public static boolean saveLocalSnapshot(String snapshotJson) {
        try {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 == null) {
                CobblemonHome.LOGGER.warn("HOME CLIENT: Cannot save local snapshot - player not available");
                return false;
            }

            // Parse JSON to get UUID for filename
            JsonObject json = GSON.fromJson(snapshotJson, JsonObject.class);
            // Without pokemonUuid there is no file name to write to, so the snapshot is rejected.
            if (json == null || !json.has("pokemonUuid")) {
                CobblemonHome.LOGGER.error("HOME CLIENT: Invalid snapshot JSON");
                return false;
            }

            // A value that is not a UUID throws and is reported as a save failure.
            UUID pokemonUuid = UUID.fromString(json.get("pokemonUuid").getAsString());
            UUID playerUuid = mc.field_1724.method_5667();

            // Save to .minecraft/cobblemon_home/data/[uuid]/
            Path gameDir = mc.field_1697.toPath();
            Path storagePath = gameDir.resolve("cobblemon_home")
                                      .resolve("data")
                                      .resolve(playerUuid.toString());

            // Saves always go to the data folder, never to the client folder.
            Files.createDirectories(storagePath);
            // The name comes from the parsed UUID, so it is always in canonical UUID form.
            Path snapshotFile = storagePath.resolve(pokemonUuid.toString() + ".json");

            // Write with pretty print
            try (BufferedWriter writer = Files.newBufferedWriter(snapshotFile)) {
                // The default writer truncates any existing file, so saving the same Pokemon again
                // replaces its snapshot.
                Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
                prettyGson.toJson(json, writer);
            }

            CobblemonHome.LOGGER.info("HOME CLIENT: Saved local snapshot {} ({})",
                json.has("speciesName") ? json.get("speciesName").getAsString() : "Unknown",
                pokemonUuid);

            return true;

        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME CLIENT: Failed to save local snapshot", e);
            return false;
        }
    }

}
