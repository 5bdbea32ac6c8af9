package cobblemon.home.network;

import cobblemon.home.CobblemonHome;
import cobblemon.home.config.ModConfig;
import cobblemon.home.network.client.SyncClientSnapshotsPacket;
import cobblemon.home.network.server.DeleteLocalSnapshotPacket;
import cobblemon.home.network.server.RequestClientSnapshotsPacket;
import cobblemon.home.network.server.SyncPartyDataPacket;
import cobblemon.home.network.server.TransferToLocalPacket;
import cobblemon.home.storage.DexCompletionTracker;
import cobblemon.home.storage.HomeStorage;
import cobblemon.home.storage.PokemonSnapshot;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Custom networking system for Cobblemon Home
 * Handles HOME GUI communication between client and server
 */
public class ModNetworking {
    private static final Gson GSON = new Gson();

    public static NetworkHandler HANDLER;

    // Cache for client-reported local Pokemon snapshots (per player)
    private static final Map<UUID, Map<UUID, SyncClientSnapshotsPacket.ClientSnapshotData>> cachedClientSnapshots = new ConcurrentHashMap<>();

    // Track players waiting for client snapshots, with the request that each timeout belongs to
    private static final Map<UUID, Object> playersWaitingForClientSnapshots = new ConcurrentHashMap<>();

    // Admin view mode: admin UUID -> target player UUID
    // When a UUID is in this map, the admin is viewing someone else's HOME
    private static final Map<UUID, UUID> adminViewTargets = new ConcurrentHashMap<>();
    private static final Map<UUID, String> adminViewTargetNames = new ConcurrentHashMap<>();

    public interface NetworkHandler {
        void sendToPlayer(class_3222 player, Object packet);
        void sendToServer(Object packet);
    }
    
    /**
     * Get the admin view target UUID, or null if not in admin view mode
     */
    public static UUID getAdminViewTarget(UUID adminUuid) {
        return adminViewTargets.get(adminUuid);
    }

    /**
     * Get the admin view target name, or null if not in admin view mode
     */
    public static String getAdminViewTargetName(UUID adminUuid) {
        return adminViewTargetNames.get(adminUuid);
    }

    /**
     * Clear the admin view target for a player (returns to own HOME)
     */
    public static void clearAdminView(UUID adminUuid) {
        adminViewTargets.remove(adminUuid);
        adminViewTargetNames.remove(adminUuid);
    }

    /**
     * Open another player's HOME storage (admin command only).
     * Sends the target's snapshots to the admin.
     */
    public static void openHomeGuiAsAdmin(class_3222 admin, UUID targetUuid, String targetName) {
        if (HANDLER == null) {
            CobblemonHome.LOGGER.error("HOME: Network handler not initialized!");
            return;
        }

        // Mark admin as viewing the target
        adminViewTargets.put(admin.method_5667(), targetUuid);
        adminViewTargetNames.put(admin.method_5667(), targetName != null ? targetName : targetUuid.toString());

        // Send the target's HOME data to the admin
        sendHomeDataAndOpenGuiForTarget(admin, targetUuid);
    }

    /**
     * Internal: build and send HOME GUI for a specific target UUID.
     * Uses the same data-fetching logic as sendHomeDataAndOpenGui but targets another player.
     */
    private static void sendHomeDataAndOpenGuiForTarget(class_3222 admin, UUID targetUuid) {
        HomeStorage storage = CobblemonHome.getStorage();

        // Ensure the target's snapshots are loaded
        storage.preloadPlayerSnapshots(targetUuid);

        List<HomeSnapshotData> dataList = new ArrayList<>();
        for (PokemonSnapshot snapshot : storage.getPlayerSnapshots(targetUuid)) {
            dataList.add(new HomeSnapshotData(
                snapshot.getPokemonUuid(),
                snapshot.getSpeciesName(),
                snapshot.getNickname(),
                snapshot.getLevel(),
                snapshot.isShiny(),
                snapshot.getOriginWorldName(),
                snapshot.getSnapshotTimestamp(),
                snapshot.getNature(),
                snapshot.getAbility(),
                snapshot.getGender(),
                snapshot.getHeldItem(),
                snapshot.getIvHp(), snapshot.getIvAtk(), snapshot.getIvDef(),
                snapshot.getIvSpAtk(), snapshot.getIvSpDef(), snapshot.getIvSpeed(),
                snapshot.getEvHp(), snapshot.getEvAtk(), snapshot.getEvDef(),
                snapshot.getEvSpAtk(), snapshot.getEvSpDef(), snapshot.getEvSpeed()
            ));
        }

        // Send the target's HOME data to the admin
        HANDLER.sendToPlayer(admin, new SyncHomeDataPacket(dataList));

        // Send the ADMIN's own party data (so they can deposit their own Pokemon just in case)
        sendPartyDataToClient(admin);

        // Open the HOME GUI in admin view mode
        HANDLER.sendToPlayer(admin, new OpenHomeScreenPacket());
    }

    /**
     * Called when a player opens the HOME GUI via /home command
     * Always requests client snapshots if cross-world transfers enabled to ensure we have latest data
     */
    public static void openHomeGui(class_3222 player) {
        if (HANDLER == null) {
            CobblemonHome.LOGGER.error("HOME: Network handler not initialized!");
            return;
        }

        // Clear admin view — this is the player's own HOME
        clearAdminView(player.method_5667());

        // If cross-world transfers are enabled, request fresh client snapshot data
        if (ModConfig.isAllowCrossWorldTransfers()) {
            CobblemonHome.LOGGER.debug("HOME: Cross-world transfers enabled, requesting client snapshots for {}", player.method_5477().getString());
            
            // Add to waiting set
            Object request = new Object();
            playersWaitingForClientSnapshots.put(player.method_5667(), request);
            
            // Request snapshots from client
            HANDLER.sendToPlayer(player, new RequestClientSnapshotsPacket());
            
            // Schedule the timeout fallback from the server thread
            player.field_13995.execute(() -> {
                // Wait for response with timeout
                scheduleDelayedTask(player, 40, request); // 2 second timeout (40 ticks at 20 tps)
            });
        } else {
            // Cross-world disabled, just send server data and open GUI
            sendHomeDataAndOpenGui(player, new ArrayList<>());
        }
    }
    
    /**
     * Schedule a delayed task for timeout fallback; it acts only while this request is still the one waiting
     */
    private static void scheduleDelayedTask(class_3222 player, int delayTicks, Object request) {
        // Simple delayed execution using thread sleep
        // This runs off-thread, but schedules the actual task on server thread
        new Thread(() -> {
            try {
                Thread.sleep(delayTicks * 50L); // 20 ticks = 1 second = 1000 ms, so 40 ticks = 2000 ms
                if (playersWaitingForClientSnapshots.remove(player.method_5667(), request)) {
                    CobblemonHome.LOGGER.debug("HOME: Client didn't respond with snapshots, opening GUI with server data only");
                    player.field_13995.execute(() -> {
                        sendHomeDataAndOpenGui(player, new ArrayList<>());
                    });
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();
    }
    
    /**
     * Handle client snapshots packet from client
     */
    public static void handleClientSnapshots(class_3222 player, List<SyncClientSnapshotsPacket.ClientSnapshotData> clientSnapshots) {
        CobblemonHome.LOGGER.info("HOME: Received {} client snapshots from {}", clientSnapshots.size(), player.method_5477().getString());
        
        // Store in cache
        Map<UUID, SyncClientSnapshotsPacket.ClientSnapshotData> playerCache = new ConcurrentHashMap<>();
        for (SyncClientSnapshotsPacket.ClientSnapshotData snapshot : clientSnapshots) {
            try {
                UUID pokemonUuid = UUID.fromString(snapshot.pokemonUuid());
                playerCache.put(pokemonUuid, snapshot);

                // Check for Magearna rewards in local storage
                // An Original Color Magearna in the client packet means the reward was already
                // claimed elsewhere, so it is marked as done on this server too.
                if (snapshot.speciesName().equalsIgnoreCase("magearna")) {
                    try {
                        // Parse the JSON to check for Original Color Aspect
                        JsonObject pokemonData = GSON.fromJson(snapshot.pokemonDataJson(), JsonObject.class);
                        
                        if (pokemonData != null && pokemonData.has("Aspects")) {
                            String aspects = pokemonData.get("Aspects").toString().toLowerCase();
                            if (aspects.contains("original-color") || aspects.contains("original_color")) {
                                // Player has OC Magearna in local storage!
                                if (!DexCompletionTracker.hasMagearnaReward(player.method_5667())) {
                                    CobblemonHome.LOGGER.info("HOME: Player {} has Original Color Magearna in local storage, marking as rewarded on this server", player.method_5477().getString());
                                    DexCompletionTracker.markMagearnaRewarded(player.method_5667());
                                }
                            }
                        }
                    } catch (Exception e) {
                        CobblemonHome.LOGGER.debug("HOME: Error checking client snapshot for Magearna reward", e);
                    }
                }
            } catch (Exception e) {
                CobblemonHome.LOGGER.error("HOME: Failed to cache client snapshot", e);
            }
        }
        cachedClientSnapshots.put(player.method_5667(), playerCache);
        
        // Remove from waiting set and open GUI
        if (playersWaitingForClientSnapshots.remove(player.method_5667()) != null) {
            sendHomeDataAndOpenGui(player, clientSnapshots);
        }
    }
    
    /**
     * Send home data and open the GUI
     */
    private static void sendHomeDataAndOpenGui(class_3222 player, List<SyncClientSnapshotsPacket.ClientSnapshotData> clientSnapshots) {
        HomeStorage storage = CobblemonHome.getStorage();

        // Gather server-side snapshots
        List<HomeSnapshotData> dataList = new ArrayList<>();
        Set<UUID> serverPokemonUuids = new HashSet<>();

        for (PokemonSnapshot snapshot : storage.getPlayerSnapshots(player.method_5667())) {
            serverPokemonUuids.add(snapshot.getPokemonUuid());
            dataList.add(new HomeSnapshotData(
                snapshot.getPokemonUuid(),
                snapshot.getSpeciesName(),
                snapshot.getNickname(),
                snapshot.getLevel(),
                snapshot.isShiny(),
                snapshot.getOriginWorldName(),
                snapshot.getSnapshotTimestamp(),
                snapshot.getNature(),
                snapshot.getAbility(),
                snapshot.getGender(),
                snapshot.getHeldItem(),
                snapshot.getIvHp(), snapshot.getIvAtk(), snapshot.getIvDef(),
                snapshot.getIvSpAtk(), snapshot.getIvSpDef(), snapshot.getIvSpeed(),
                snapshot.getEvHp(), snapshot.getEvAtk(), snapshot.getEvDef(),
                snapshot.getEvSpAtk(), snapshot.getEvSpDef(), snapshot.getEvSpeed()
            ));
        }

        // Add client-reported local snapshots (that aren't already in server storage)
        for (SyncClientSnapshotsPacket.ClientSnapshotData clientSnapshot : clientSnapshots) {
            try {
                UUID pokemonUuid = UUID.fromString(clientSnapshot.pokemonUuid());
                
                // Skip if already in server storage
                if (serverPokemonUuids.contains(pokemonUuid)) {
                    continue;
                }

                dataList.add(new HomeSnapshotData(
                    pokemonUuid,
                    clientSnapshot.speciesName(),
                    clientSnapshot.nickname(),
                    clientSnapshot.level(),
                    clientSnapshot.isShiny(),
                    clientSnapshot.originWorldName() + " §7(Local)",
                    clientSnapshot.snapshotTimestamp(),
                    clientSnapshot.nature(),
                    clientSnapshot.ability(),
                    clientSnapshot.gender(),
                    clientSnapshot.heldItem(),
                    clientSnapshot.ivHp(), clientSnapshot.ivAtk(), clientSnapshot.ivDef(),
                    clientSnapshot.ivSpAtk(), clientSnapshot.ivSpDef(), clientSnapshot.ivSpeed(),
                    clientSnapshot.evHp(), clientSnapshot.evAtk(), clientSnapshot.evDef(),
                    clientSnapshot.evSpAtk(), clientSnapshot.evSpDef(), clientSnapshot.evSpeed()
                ));
                CobblemonHome.LOGGER.debug("HOME: Added client snapshot {} ({})", clientSnapshot.speciesName(), pokemonUuid);
            } catch (Exception e) {
                CobblemonHome.LOGGER.error("HOME: Failed to process client snapshot", e);
            }
        }

        // Send the merged data to the player
        HANDLER.sendToPlayer(player, new SyncHomeDataPacket(dataList));

        // Send party data
        sendPartyDataToClient(player);

        // Send packet to open the GUI
        HANDLER.sendToPlayer(player, new OpenHomeScreenPacket());

        // Check for Living Dex completion and award Magearna if applicable
        checkLivingDexCompletion(player, () -> {
            // Callback after snapshot is created - update GUI (re-open it with the new data)
            List<HomeSnapshotData> updatedDataList = new ArrayList<>();
            for (PokemonSnapshot snapshot : storage.getPlayerSnapshots(player.method_5667())) {
                updatedDataList.add(new HomeSnapshotData(
                    snapshot.getPokemonUuid(),
                    snapshot.getSpeciesName(),
                    snapshot.getNickname(),
                    snapshot.getLevel(),
                    snapshot.isShiny(),
                    snapshot.getOriginWorldName(),
                    snapshot.getSnapshotTimestamp(),
                    snapshot.getNature(),
                    snapshot.getAbility(),
                    snapshot.getGender(),
                    snapshot.getHeldItem(),
                    snapshot.getIvHp(), snapshot.getIvAtk(), snapshot.getIvDef(),
                    snapshot.getIvSpAtk(), snapshot.getIvSpDef(), snapshot.getIvSpeed(),
                    snapshot.getEvHp(), snapshot.getEvAtk(), snapshot.getEvDef(),
                    snapshot.getEvSpAtk(), snapshot.getEvSpDef(), snapshot.getEvSpeed()
                ));
            }
            HANDLER.sendToPlayer(player, new SyncHomeDataPacket(updatedDataList));
            HANDLER.sendToPlayer(player, new OpenHomeScreenPacket());
        });
    }

    /**
     * Send player's party data to their client
     */
    private static void sendPartyDataToClient(class_3222 player) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<PartyPokemonData> partyData = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = party.get(i);
            if (pokemon != null) {
                partyData.add(new PartyPokemonData(
                    pokemon.getUuid(),
                    pokemon.getSpecies().getName(),
                    pokemon.getNickname() != null ? pokemon.getNickname().getString() : null,
                    pokemon.getLevel(),
                    pokemon.getShiny(),
                    pokemon.getGender().name(),
                    i  // party slot index
                ));
            }
        }

        HANDLER.sendToPlayer(player, new SyncPartyDataPacket(partyData));
    }

    /**
     * Handle request to retrieve a Pokemon from HOME back to party
     */
    public static void handleRetrieveRequest(class_3222 player, UUID pokemonUuid) {
        HomeStorage storage = CobblemonHome.getStorage();
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

        // Check if party has space
        if (party.getFirstAvailablePosition() == null) {
            player.method_43496(class_2561.method_43470("§c✗ ").method_10852(
                class_2561.method_43471("message.cobblemon_home.party_full")
            ));
            return;
        }

        // ── Admin view mode branch ──────────────────────────────────────────
        UUID adminTarget = adminViewTargets.get(player.method_5667());
        if (adminTarget != null) {
            // Fetch the snapshot from the target player's storage
            PokemonSnapshot adminSnapshot = storage.getSnapshot(adminTarget, pokemonUuid);
            if (adminSnapshot == null) {
                player.method_43496(class_2561.method_43470("§c✗ ")
                    .method_10852(class_2561.method_43471("message.cobblemon_home.failed_withdraw")));
                return;
            }
            try {
                Pokemon stolen = Pokemon.Companion.loadFromJSON(
                    player.field_13995.method_30611(), adminSnapshot.getPokemonData());
                if (stolen == null) {
                    player.method_43496(class_2561.method_43470("§c✗ ")
                        .method_10852(class_2561.method_43471("message.cobblemon_home.failed_withdraw")));
                    return;
                }
                // Delete from the TARGET player's storage
                storage.deleteSnapshot(adminTarget, pokemonUuid);
                party.add(stolen);
                String displayName = stolen.getNickname() != null
                    ? stolen.getNickname().getString()
                    : stolen.getSpecies().getName();
                String targetName = adminViewTargetNames.getOrDefault(player.method_5667(), adminTarget.toString());
                player.method_43496(class_2561.method_43470("§a✓ §e[admin] §fwithdrew §b"
                    + displayName + "§f from §e" + targetName + "§f's HOME"));
                CobblemonHome.LOGGER.info("HOME: Admin {} withdrew {} from {}'s HOME",
                    player.method_5477().getString(), displayName, targetName);
                // Refresh the admin's view of the target's HOME
                sendHomeDataAndOpenGuiForTarget(player, adminTarget);
            } catch (Exception e) {
                CobblemonHome.LOGGER.error("HOME: Failed to admin-withdraw {}", pokemonUuid, e);
                player.method_43496(class_2561.method_43470("§c✗ ")
                    .method_10852(class_2561.method_43471("message.cobblemon_home.failed_withdraw")));
            }
            return;
        }
        // ── Normal mode ─────────────────────────────────────────────────────
        
        // First, try retrieving from server-side storage
        Pokemon pokemon = storage.withdrawPokemon(player, pokemonUuid, player.field_13995.method_30611());
        
        if (pokemon != null) {
            party.add(pokemon);
            String displayName = pokemon.getNickname() != null ? pokemon.getNickname().getString() : pokemon.getSpecies().getName();
            player.method_43496(class_2561.method_43470("§a✓ ").method_10852(class_2561.method_43469("message.cobblemon_home.withdrew", displayName)));
            
            // Refresh GUI
            openHomeGui(player);
            return;
        }

        // If not in server storage, check if it's in the cached client snapshots
        if (ModConfig.isAllowCrossWorldTransfers()) {
            Map<UUID, SyncClientSnapshotsPacket.ClientSnapshotData> playerCache = cachedClientSnapshots.get(player.method_5667());
            if (playerCache != null) {
                SyncClientSnapshotsPacket.ClientSnapshotData clientSnapshot = playerCache.get(pokemonUuid);
                if (clientSnapshot != null) {
                    // Reconstruct the Pokemon locally
                    try {
                        JsonObject pokemonData = GSON.fromJson(clientSnapshot.pokemonDataJson(), JsonObject.class);
                        Pokemon localPokemon = Pokemon.Companion.loadFromJSON(player.field_13995.method_30611(), pokemonData);
                        
                        if (localPokemon != null) {
                            // Ensure origin metadata is preserved in persistentData for future transfers
                            class_2487 persistentData = localPokemon.getPersistentData();
                            persistentData.method_10582("cobblemon_home_origin_world_uuid", clientSnapshot.originWorldUuid());
                            persistentData.method_10582("cobblemon_home_origin_world_name", clientSnapshot.originWorldName());
                            persistentData.method_10544("cobblemon_home_origin_timestamp", clientSnapshot.snapshotTimestamp());

                            party.add(localPokemon);
                            String displayName = localPokemon.getNickname() != null ? localPokemon.getNickname().getString() : localPokemon.getSpecies().getName();
                            player.method_43496(class_2561.method_43470("§a✓ ").method_10852(class_2561.method_43469("message.cobblemon_home.withdrew_local", displayName)));
                            
                            // Remove from cache and client
                            playerCache.remove(pokemonUuid);
                            HANDLER.sendToPlayer(player, new DeleteLocalSnapshotPacket(pokemonUuid));
                            
                            // Refresh GUI
                            openHomeGui(player);
                            return;
                        }
                    } catch (Exception e) {
                        CobblemonHome.LOGGER.error("HOME: Failed to reconstruct local Pokemon {}", pokemonUuid, e);
                    }
                }
            }
        }

        player.method_43496(class_2561.method_43470("§c✗ ").method_10852(class_2561.method_43471("message.cobblemon_home.failed_withdraw")));
    }

    /**
     * Handle manual deposit request (bulk deposit all party Pokemon)
     */
    public static void handleManualDepositRequest(class_3222 player) {
        // Clear any active admin view — a deposit should always act on the player's own storage
        clearAdminView(player.method_5667());
        HomeStorage storage = CobblemonHome.getStorage();
        int count = 0;

        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<Pokemon> toDeposit = new ArrayList<>();

            // Collect all Pokemon first
            for (Pokemon pokemon : party) {
                if (pokemon == null) {
                    continue;
                }
                toDeposit.add(pokemon);
            }

            // If preventEmptyParty is enabled, save the last Pokemon
            if (ModConfig.isPreventEmptyParty() && !toDeposit.isEmpty()) {
                toDeposit.remove(toDeposit.size() - 1);
            }

            // Now deposit all Pokemon from the list
            for (Pokemon pokemon : toDeposit) {
                if (storage.depositPokemon(player, pokemon, player.field_13995.method_30611())) {
                    party.remove(pokemon);
                    count++;
                }
            }

            player.method_43496(class_2561.method_43470("§a✓ ").method_10852(class_2561.method_43469("message.cobblemon_home.deposited_count", count)));

            // Refresh GUI
            openHomeGui(player);
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to manual deposit", e);
            player.method_43496(class_2561.method_43470("§c").method_10852(class_2561.method_43471("message.cobblemon_home.failed_deposit")));
        }
    }

    /**
     * Handle deposit-all-PC request (bulk deposit all Pokemon in PC)
     */
    public static void handleDepositAllPCRequest(class_3222 player) {
        // Clear any active admin view
        clearAdminView(player.method_5667());
        HomeStorage storage = CobblemonHome.getStorage();
        int count = 0;

        try {
            PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
            List<Pokemon> toDeposit = new ArrayList<>();

            // Collect all Pokemon from PC
            for (Pokemon pokemon : pc) {
                if (pokemon == null) {
                    continue;
                }
                toDeposit.add(pokemon);
            }

            // Nothing to deposit
            if (toDeposit.isEmpty()) {
                player.method_43496(class_2561.method_43470("§e").method_10852(class_2561.method_43471("message.cobblemon_home.pc_empty")));
                return;
            }

            // Deposit all PC Pokemon
            for (Pokemon pokemon : toDeposit) {
                if (storage.depositPokemon(player, pokemon, player.field_13995.method_30611())) {
                    pc.remove(pokemon);
                    count++;
                }
            }

            player.method_43496(class_2561.method_43470("§a✓ ").method_10852(class_2561.method_43469("message.cobblemon_home.deposited_pc_count", count)));

            // Refresh GUI
            openHomeGui(player);
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to deposit all PC Pokemon", e);
            player.method_43496(class_2561.method_43470("§c").method_10852(class_2561.method_43471("message.cobblemon_home.failed_deposit")));
        }
    }

    /**
     * Handle Pokemon deletion request from HOME GUI (DEL action)
     * Permanently removes a snapshot from the player's HOME storage.
     * Blocked in admin view mode — admin cannot delete other players' data.
     */
    public static void handleDeleteRequest(class_3222 player, UUID pokemonUuid) {
        if (adminViewTargets.containsKey(player.method_5667())) {
            player.method_43496(class_2561.method_43470(
                "§c✗ §7Admin view is read-only for deletion. Open your own HOME to delete entries."));
            return;
        }
        HomeStorage storage = CobblemonHome.getStorage();
        PokemonSnapshot snapshot = storage.getSnapshot(player.method_5667(), pokemonUuid);

        if (snapshot == null) {
            player.method_43496(class_2561.method_43470("§cSnapshot not found!"));
            return;
        }

        String name = snapshot.getNickname() != null ? snapshot.getNickname() : snapshot.getSpeciesName();
        storage.deleteSnapshot(player.method_5667(), pokemonUuid);
        player.method_43496(class_2561.method_43470("§c✗ ").method_10852(class_2561.method_43469("message.cobblemon_home.deleted", name)));

        // Refresh GUI
        openHomeGui(player);
    }

    /**
     * Handle deposit request from GUI (move Pokemon from party to HOME)
     */
    public static void handleDepositRequest(class_3222 player, int partySlotIndex) {
        // Clear any active admin view
        clearAdminView(player.method_5667());
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

        if (partySlotIndex < 0 || partySlotIndex >= 6) {
            CobblemonHome.LOGGER.warn("HOME SERVER: Invalid party slot index: {}", partySlotIndex);
            player.method_43496(class_2561.method_43470("§c✗ Invalid party slot!"));
            return;
        }

        // If preventEmptyParty is enabled, check if this is the last Pokemon
        if (ModConfig.isPreventEmptyParty()) {
            int aliveCount = 0;
            for (int i = 0; i < 6; i++) {
                if (party.get(i) != null) {
                    aliveCount++;
                }
            }
            
            // Block deposit if this is the last alive Pokemon
            if (aliveCount <= 1) {
                player.method_43496(class_2561.method_43470("§c✗ §7You must keep at least 1 Pokémon in your party."));
                return;
            }
        }

        Pokemon pokemon = party.get(partySlotIndex);
        if (pokemon != null) {
            // Deposit to HOME storage (permanent)
            HomeStorage storage = CobblemonHome.getStorage();
            if (storage.depositPokemon(player, pokemon, player.field_13995.method_30611())) {
                party.remove(pokemon);

                String displayName = pokemon.getNickname() != null ?
                    pokemon.getNickname().getString() : pokemon.getSpecies().getName();
                player.method_43496(class_2561.method_43470("§a✓ ").method_10852(class_2561.method_43469("message.cobblemon_home.deposited", displayName)));

                // Refresh GUI
                openHomeGui(player);
            } else {
                CobblemonHome.LOGGER.error("HOME SERVER: Failed to deposit Pokemon");
                player.method_43496(class_2561.method_43470("§c✗ ").method_10852(class_2561.method_43471("message.cobblemon_home.failed_deposit")));
            }
        } else {
            CobblemonHome.LOGGER.warn("HOME SERVER: No Pokemon in slot {}", partySlotIndex);
        }
    }

    /**
     * Handle withdraw request from GUI (move Pokemon from HOME to party)
     */
    public static void handleWithdrawRequest(class_3222 player, UUID pokemonUuid) {
        handleRetrieveRequest(player, pokemonUuid);
    }

    /**
     * Handle config update request from GUI
     * Only server operators with OP level 3+ can modify config
     */
    public static void handleConfigUpdate(class_3222 player, boolean allowCrossWorldTransfers) {
        if (!player.method_5687(3)) {
            CobblemonHome.LOGGER.warn("HOME: Player {} tried to change config without permission", player.method_5477().getString());
            player.method_43496(class_2561.method_43470("§c✗ ").method_10852(class_2561.method_43471("message.cobblemon_home.no_permission")));
            return;
        }

        ModConfig config = ModConfig.get();
        boolean oldValue = config.getAllowCrossWorldTransfers();
        config.setAllowCrossWorldTransfers(allowCrossWorldTransfers);
        ModConfig.save();

        CobblemonHome.LOGGER.info("HOME: {} changed allowCrossWorldTransfers from {} to {}", 
            player.method_5477().getString(), oldValue, allowCrossWorldTransfers);

        if (allowCrossWorldTransfers) {
            player.method_43496(class_2561.method_43470("§a✓ ").method_10852(class_2561.method_43471("message.cobblemon_home.cross_world_enabled")));
        } else {
            player.method_43496(class_2561.method_43470("§e✓ ").method_10852(class_2561.method_43471("message.cobblemon_home.cross_world_disabled")));
        }
    }

    /**
     * Handle request to transfer Pokemon back to local storage (cross-world transfers)
     * This removes Pokemon from home storage and sends them to the local client
     */
    public static void handleTransferToLocalRequest(class_3222 player, List<UUID> pokemonUuids) {
        // Transfer to local is not allowed in admin view
        if (adminViewTargets.containsKey(player.method_5667())) {
            player.method_43496(class_2561.method_43470(
                "§c✗ §7Admin view cannot transfer to local. Use the withdraw action instead."));
            return;
        }

        if (!ModConfig.isAllowCrossWorldTransfers()) {
            player.method_43496(class_2561.method_43470("§c✗ ").method_10852(class_2561.method_43471("message.cobblemon_home.cross_world_disabled")));
            return;
        }

        HomeStorage storage = CobblemonHome.getStorage();
        int transferred = 0;

        for (UUID pokemonUuid : pokemonUuids) {
            PokemonSnapshot snapshot = storage.getSnapshot(player.method_5667(), pokemonUuid);
            if (snapshot == null) {
                CobblemonHome.LOGGER.warn("HOME: Cannot transfer to local - snapshot not found for {}", pokemonUuid);
                continue;
            }

            // Send the snapshot back to the client for local reconstruction
            try {
                // We'll send the JSON snapshot so the client can reconstruct it
                JsonObject json = new JsonObject();
                json.addProperty("pokemonUuid", snapshot.getPokemonUuid().toString());
                json.addProperty("originWorldUuid", snapshot.getOriginWorldUuid().toString());
                json.addProperty("ownerUuid", snapshot.getOwnerUuid().toString());
                json.addProperty("originWorldName", snapshot.getOriginWorldName());
                json.addProperty("snapshotTimestamp", snapshot.getSnapshotTimestamp());
                json.addProperty("speciesName", snapshot.getSpeciesName());
                if (snapshot.getNickname() != null) {
                    json.addProperty("nickname", snapshot.getNickname());
                }
                json.addProperty("level", snapshot.getLevel());
                json.addProperty("isShiny", snapshot.isShiny());
                json.addProperty("nature", snapshot.getNature());
                json.addProperty("ability", snapshot.getAbility());
                json.addProperty("gender", snapshot.getGender());
                json.addProperty("ivHp", snapshot.getIvHp());
                json.addProperty("ivAtk", snapshot.getIvAtk());
                json.addProperty("ivDef", snapshot.getIvDef());
                json.addProperty("ivSpAtk", snapshot.getIvSpAtk());
                json.addProperty("ivSpDef", snapshot.getIvSpDef());
                json.addProperty("ivSpeed", snapshot.getIvSpeed());
                json.addProperty("evHp", snapshot.getEvHp());
                json.addProperty("evAtk", snapshot.getEvAtk());
                json.addProperty("evDef", snapshot.getEvDef());
                json.addProperty("evSpAtk", snapshot.getEvSpAtk());
                json.addProperty("evSpDef", snapshot.getEvSpDef());
                json.addProperty("evSpeed", snapshot.getEvSpeed());
                if (snapshot.getHeldItem() != null) {
                    json.addProperty("heldItem", snapshot.getHeldItem());
                }
                json.add("pokemonData", snapshot.getPokemonData());

                String snapshotJson = GSON.toJson(json);
                
                // Send to client for local storage
                HANDLER.sendToPlayer(player, new TransferToLocalPacket(snapshotJson));
                
                // Remove from server storage
                storage.deleteSnapshot(player.method_5667(), pokemonUuid);
                transferred++;
                
                CobblemonHome.LOGGER.debug("HOME: Transferred {} to local storage for {}", 
                    snapshot.getSpeciesName(), player.method_5477().getString());
            } catch (Exception e) {
                CobblemonHome.LOGGER.error("HOME: Failed to transfer Pokemon {} to local", pokemonUuid, e);
            }
        }

        if (transferred > 0) {
            player.method_43496(class_2561.method_43470("§a✓ ").method_10852(class_2561.method_43469("message.cobblemon_home.transferred_to_local", transferred)));
            // Refresh GUI
            openHomeGui(player);
        } else {
            player.method_43496(class_2561.method_43470("§c✗ ").method_10852(class_2561.method_43471("message.cobblemon_home.transfer_failed")));
        }
    }

    /**
     * Check if player has completed the Living Dex and award Magearna if eligible
     * @param onRewardGiven Callback to execute after reward given (pass null to skip)
     */
    private static void checkLivingDexCompletion(class_3222 player, Runnable onRewardGiven) {
        try {
            // Check if player has completed Living Dex
            if (DexCompletionTracker.checkAndRewardCompletion(player)) {
                HomeStorage storage = CobblemonHome.getStorage();

                // Has a Magearna in HOME
                for (PokemonSnapshot pokemonSnapshot : storage.getPlayerSnapshots(player.method_5667())) {
                    if (pokemonSnapshot.getSpeciesName().equalsIgnoreCase("magearna")) {
                         CobblemonHome.LOGGER.info("HOME: Player {} already has Magearna in HOME, marking as rewarded", player.method_5477().getString());
                         DexCompletionTracker.markMagearnaRewarded(player.method_5667());
                         return;
                    }
                }

                // Has a Magearna in local cached snapshots
                // If they have it locally, they don't need a home reward
                Map<UUID, SyncClientSnapshotsPacket.ClientSnapshotData> playerCache = cachedClientSnapshots.get(player.method_5667());
                if (playerCache != null) {
                    for (SyncClientSnapshotsPacket.ClientSnapshotData clientSnapshot : playerCache.values()) {
                        if (clientSnapshot.speciesName().equalsIgnoreCase("magearna")) {
                            CobblemonHome.LOGGER.info("HOME: Player {} already has Magearna in local HOME storage, marking as rewarded", player.method_5477().getString());
                            DexCompletionTracker.markMagearnaRewarded(player.method_5667());
                            return;
                        }
                    }
                }

                // Has a Magearna in current party or PC
                if (hasMagearnaInStorage(player)) {
                     CobblemonHome.LOGGER.info("HOME: Player {} already has Magearna in party/PC, marking as rewarded", player.method_5477().getString());
                     DexCompletionTracker.markMagearnaRewarded(player.method_5667());
                     return;
                }

                CobblemonHome.LOGGER.info("HOME: Player {} completed the Living Dex! Awarding Original Color Magearna", player.method_5477().getString());

                // Create Magearna Pokemon with Original Color aspect
                Pokemon magearna = null;
                try {
                    // Try to use Cobblemon's PokemonProperties system via reflection
                    Class<?> propsClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonProperties");
                    Field companionField = propsClass.getField("Companion");
                    Object companion = companionField.get(null);
                    
                    // Parse "magearna aspect=original-color level=50"
                    Method parseMethod = companion.getClass().getMethod("parse", String.class, String.class, String.class);
                    Object props = parseMethod.invoke(companion, "magearna aspect=original-color level=50", " ", "=");
                    
                    // props.create() -> Pokemon
                    Method createMethod = propsClass.getMethod("create");
                    magearna = (Pokemon) createMethod.invoke(props);
                } catch (Exception e) {
                    CobblemonHome.LOGGER.error("HOME: Failed to create Original Color Magearna", e);
                    e.printStackTrace();
                    return;
                }
                
                if (magearna == null) {
                    CobblemonHome.LOGGER.error("HOME: Failed to create Magearna - result was null");
                    return;
                }

                // Deposit to HOME
                if (storage.depositPokemon(player, magearna, player.field_13995.method_30611())) {
                    // Mark reward as given
                    DexCompletionTracker.markMagearnaRewarded(player.method_5667());

                    // Notify player
                    player.method_43496(class_2561.method_43470(""));
                    player.method_43496(class_2561.method_43470("§6§l★ ").method_10852(class_2561.method_43471("message.cobblemon_home.living_dex_complete")).method_10852(class_2561.method_43470(" §6§l★")));
                    player.method_43496(class_2561.method_43471("message.cobblemon_home.magearna_reward"));
                    player.method_43496(class_2561.method_43470(""));
                    
                    // Execute callback if provided
                    if (onRewardGiven != null) {
                        onRewardGiven.run();
                    }
                } else {
                    CobblemonHome.LOGGER.error("HOME: Failed to deposit Magearna reward to HOME");
                }
            }
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Error checking Living Dex completion", e);
        }
    }
    
    /**
     * Check if player has any Magearna in their current party or PC
     */
    private static boolean hasMagearnaInStorage(class_3222 player) {
        try {
            // Check Party
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            for (Pokemon pokemon : party) {
                if (pokemon != null && pokemon.getSpecies().getName().equalsIgnoreCase("magearna")) {
                    return true;
                }
            }
            
            // Check PC
            PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
            for (Pokemon pokemon : pc) {
                if (pokemon != null && pokemon.getSpecies().getName().equalsIgnoreCase("magearna")) {
                    return true;
                }
            }
            
            return false;
        } catch (Exception e) {
            CobblemonHome.LOGGER.debug("HOME: Error checking for Magearna in storage", e);
            return false;
        }
    }
}
