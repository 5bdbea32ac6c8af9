/*
 * Registers the /cobblemonhome command tree on a Brigadier dispatcher and implements each
 * subcommand as a static handler that returns 1 on success and 0 on failure. The list and retrieve
 * handlers read the caller's snapshots from the shared HomeStorage returned by
 * CobblemonHome.getStorage(). List prints each UUID cut to eight characters, and retrieve accepts
 * such a prefix to pick a snapshot and move its Pokémon into the party. The dex handlers read or
 * change per-player progress through DexCompletionTracker, and view passes a target player's
 * identity to ModNetworking to open an admin GUI.
 */
package cobblemon.home.commands;

import cobblemon.home.CobblemonHome;
import cobblemon.home.storage.DexCompletionTracker;
import cobblemon.home.storage.HomeStorage;
import cobblemon.home.storage.PokemonSnapshot;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class HomeCommands {
    /**
     * Used by listSnapshots to render snapshot timestamps, which are passed to Date as epoch
     * milliseconds and formatted in the JVM's default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    /**
     * Builds one root literal with five branches. Retrieve and view each take one required
     * argument, and dex complete and dex reset are only offered to sources that pass the level 2
     * permission check.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("cobblemonhome")
            // List all stored Pokemon
            .then(class_2170.method_9247("list")
                .executes(HomeCommands::listSnapshots)
            )
            
            // Retrieve a Pokemon back to party
            .then(class_2170.method_9247("retrieve")
                .then(class_2170.method_9244("pokemon_uuid", StringArgumentType.string())
                    .executes(HomeCommands::retrievePokemon)
                )
            )
            
            // Show information about HOME functions
            .then(class_2170.method_9247("info")
                .executes(HomeCommands::showInfo)
            )
            
            // Dex completion tracking commands
            .then(class_2170.method_9247("dex")
                .then(class_2170.method_9247("status")
                    .executes(HomeCommands::dexStatus)
                )
                .then(class_2170.method_9247("complete")
                    .requires(source -> source.method_9259(2)) // Operator permission
                    .executes(HomeCommands::dexComplete)
                )
                .then(class_2170.method_9247("reset")
                    .requires(source -> source.method_9259(2)) // Operator permission
                    .executes(HomeCommands::dexReset)
                )
            )
            
            // Admin-only: view another player's HOME (opens the GUI in admin mode).
            .then(class_2170.method_9247("view")
                .requires(source -> me.lucko.fabric.api.permissions.v0.Permissions
                    .check(source, "cobblemonhome.admin.view", 2))
                .then(class_2170.method_9244("target", class_2191.method_9329())
                    .executes(HomeCommands::viewPlayer)
                )
            )
        );
    }

    /**
     * {@code /cobblemonhome view <target>} — admin-only. Opens the HOME GUI for the
     * {@code target}'s storage and tells the admin in chat that they're in admin mode.
     */
    private static int viewPlayer(CommandContext<class_2168> context) {
        // The result is null when the command source is not a player, for example the server
        // console, and the GUI can only be opened for a player.
        class_3222 admin = context.getSource().method_44023();
        if (admin == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be used by a player."));
            return 0;
        }

        try {
            // The target argument can resolve to several profiles, but only the first is used. An
            // empty result stops the command before any GUI is opened.
            java.util.Collection<com.mojang.authlib.GameProfile> profiles =
                class_2191.method_9330(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().method_9213(
                    class_2561.method_43470("§cPlayer not found in user cache."));
                return 0;
            }
            com.mojang.authlib.GameProfile target = profiles.iterator().next();
            UUID targetUuid = target.getId();
            // Falls back to the UUID string so that the chat and log messages always have a name
            // to show.
            String targetName = target.getName() != null ? target.getName() : targetUuid.toString();

            // The GUI is opened before the chat notice is sent, so the admin only sees the notice
            // when opening did not throw.
            cobblemon.home.network.ModNetworking.openHomeGuiAsAdmin(admin, targetUuid, targetName);

            context.getSource().method_9226(() ->
                class_2561.method_43470("§e[admin] §fNow viewing §b" + targetName + "§f's HOME. "
                    + "Withdrawals will move Pokémon into your party."),
                false);
            CobblemonHome.LOGGER.info(
                "HOME: Admin {} is now viewing {}'s HOME",
                admin.method_5477().getString(), targetName);
            return 1;
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed admin /cobblemonhome view", e);
            context.getSource().method_9213(
                class_2561.method_43470("§c✗ Failed: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Prints a header, the total, a blank line, two lines per snapshot, and a closing retrieve
     * hint. An empty collection gets a single notice instead and still returns success.
     */
    private static int listSnapshots(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43471("command.cobblemon_home.player_only"));
            return 0;
        }
        
        HomeStorage storage = CobblemonHome.getStorage();
        // The lookup is keyed by the caller's own UUID, so this command only ever lists the
        // sender's storage.
        java.util.Collection<PokemonSnapshot> snapshots = storage.getPlayerSnapshots(player.method_5667());
        
        if (snapshots.isEmpty()) {
            context.getSource().method_9226(() ->
                class_2561.method_43471("command.cobblemon_home.no_pokemon_stored").method_27694(style -> style.method_36139(0xFFFF55)),
                false
            );
            return 1;
        }
        
        // Build the list
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.header").method_27694(style -> style.method_36139(0xFFAA00)),
            false
        );
        
        context.getSource().method_9226(() -> 
            class_2561.method_43469("command.cobblemon_home.total_snapshots", snapshots.size()).method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );
        
        context.getSource().method_9226(() -> class_2561.method_43470(""), false);
        
        // List each snapshot
        for (PokemonSnapshot snapshot : snapshots) {
            // A nicknamed Pokémon shows as "Sparky (Pikachu)", and one without a nickname shows as
            // just "Pikachu".
            String displayName = snapshot.getNickname() != null ? 
                snapshot.getNickname() + " (" + snapshot.getSpeciesName() + ")" : 
                snapshot.getSpeciesName();
            
            // Shiny snapshots get a star prefix in front of the green name text.
            String shinyPrefix = snapshot.isShiny() ? "§6★ " : "";
            String dateStr = DATE_FORMAT.format(new Date(snapshot.getSnapshotTimestamp()));
            
            // Name, level and snapshot date
            String line = String.format("%s§a%s Lv.%d §7(%s)",
                shinyPrefix,
                displayName,
                snapshot.getLevel(),
                dateStr
            );
            
            // Only the first eight characters of the UUID are shown. retrievePokemon matches by
            // prefix, so this shortened form can be typed back in as its argument.
            String uuidLine = String.format("  §8UUID: %s", 
                snapshot.getPokemonUuid().toString().substring(0, 8) + "..."
            );
            
            // line and uuidLine are new locals on every iteration, so each feedback lambda
            // captures the text for its own snapshot.
            context.getSource().method_9226(() -> class_2561.method_43470(line), false);
            context.getSource().method_9226(() -> class_2561.method_43470(uuidLine), false);
        }
        
        context.getSource().method_9226(() -> class_2561.method_43470(""), false);
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.retrieve_hint").method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );
        
        return 1;
    }
    
    /**
     * Resolves the argument to a full UUID, reads that snapshot, checks for party room, then
     * withdraws the Pokémon and adds it to the party. Each failed step sends an error message and
     * returns 0.
     */
    private static int retrievePokemon(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43471("command.cobblemon_home.player_only"));
            return 0;
        }
        
        String uuidArg = StringArgumentType.getString(context, "pokemon_uuid");
        
        // Resolve the full or partial UUID against the stored snapshots
        UUID pokemonUuid;
        try {
            // Try to find a matching snapshot by partial UUID
            HomeStorage storage = CobblemonHome.getStorage();
            java.util.Collection<PokemonSnapshot> snapshots = storage.getPlayerSnapshots(player.method_5667());
            
            PokemonSnapshot matchedSnapshot = null;
            // Takes the first snapshot, in the collection's iteration order, whose UUID string
            // starts with the argument. A prefix shared by two snapshots selects whichever comes
            // first, and an empty argument matches the first snapshot.
            for (PokemonSnapshot snapshot : snapshots) {
                if (snapshot.getPokemonUuid().toString().startsWith(uuidArg)) {
                    matchedSnapshot = snapshot;
                    break;
                }
            }
            
            if (matchedSnapshot == null) {
                context.getSource().method_9213(
                    class_2561.method_43469("command.cobblemon_home.no_pokemon_uuid", uuidArg).method_27694(style -> style.method_36139(0xFF5555))
                );
                return 0;
            }
            pokemonUuid = matchedSnapshot.getPokemonUuid();
        } catch (Exception e) {
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.invalid_uuid").method_27694(style -> style.method_36139(0xFF5555))
            );
            return 0;
        }
        
        // Get the snapshot
        HomeStorage storage = CobblemonHome.getStorage();
        // The snapshot is fetched again by its full UUID. Its nickname, species and origin world
        // feed the success messages, which are sent after the withdrawal.
        PokemonSnapshot snapshot = storage.getSnapshot(player.method_5667(), pokemonUuid);
        
        if (snapshot == null) {
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.snapshot_not_found").method_27694(style -> style.method_36139(0xFF5555))
            );
            return 0;
        }
        
        // Check if party has space
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // This check runs before withdrawPokemon is called, so a full party ends the command
        // before any withdrawal is attempted.
        if (party.getFirstAvailablePosition() == null) {
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.party_full").method_27694(style -> style.method_36139(0xFF5555))
            );
            return 0;
        }
        
        // Reconstruct and add to party
        try {
            // A null result takes the failure branch without an exception. A thrown exception is
            // logged and shows the player the same withdraw_failed message.
            Pokemon pokemon = storage.withdrawPokemon(player, pokemonUuid, player.field_13995.method_30611());
            
            if (pokemon != null) {
                // The Pokémon is added only after withdrawPokemon has returned it non-null.
                party.add(pokemon);
                
                // The success message uses only the nickname when one is set, unlike the list
                // output, which shows both nickname and species.
                String displayName = snapshot.getNickname() != null ? 
                    snapshot.getNickname() : snapshot.getSpeciesName();
                
                context.getSource().method_9226(() -> 
                    class_2561.method_43469("command.cobblemon_home.withdrew_success", displayName).method_27694(style -> style.method_36139(0x55FF55)),
                    false
                );
                
                context.getSource().method_9226(() ->
                    class_2561.method_43469("command.cobblemon_home.origin", snapshot.getOriginWorldName()).method_27694(style -> style.method_36139(0xAAAAAA)),
                    false
                );
                
                CobblemonHome.LOGGER.info("HOME: Player {} withdrew {} from HOME", player.method_5477().getString(), displayName);
                return 1;
            } else {
                context.getSource().method_9213(
                    class_2561.method_43471("command.cobblemon_home.withdraw_failed").method_27694(style -> style.method_36139(0xFF5555))
                );
                return 0;
            }
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to withdraw Pokemon", e);
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.withdraw_failed").method_27694(style -> style.method_36139(0xFF5555))
            );
            return 0;
        }
    }
    
    /**
     * Works for any source, player or not. It prints the current world UUID, or "Not set" when
     * storage has none, followed by fixed translatable info lines.
     */
    private static int showInfo(CommandContext<class_2168> context) {
        HomeStorage storage = CobblemonHome.getStorage();
        UUID worldUuid = storage.getCurrentWorldUuid();
        
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.info_header").method_27694(style -> style.method_36139(0xFFAA00)),
            false
        );
        
        context.getSource().method_9226(() ->
            class_2561.method_43469("command.cobblemon_home.world_uuid", (worldUuid != null ? worldUuid.toString() : "Not set")).method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );
        
        context.getSource().method_9226(() -> class_2561.method_43470(""), false);
        
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.storage_system").method_27694(style -> style.method_36139(0xFFFF55)),
            false
        );
        
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.info_deposit").method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );
        
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.info_withdraw").method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );
        
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.info_unlimited").method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );
        
        context.getSource().method_9226(() ->
            class_2561.method_43471("command.cobblemon_home.info_items").method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );
        
        return 1;
    }
    
    // ============ Dex Completion Tracking Commands ============
    
    private static int dexStatus(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.player_only")
            );
            return 0;
        }

        // Both counts come from DexCompletionTracker. Whether the reward has already been claimed
        // decides which closing line is shown.
        int registered = DexCompletionTracker.getRegisteredCount(player.method_5667());
        int total = DexCompletionTracker.getTotalSpeciesCount();
        boolean rewarded = DexCompletionTracker.hasMagearnaReward(player.method_5667());

        context.getSource().method_9226(() -> 
            class_2561.method_43471("command.cobblemon_home.dex_status_header").method_27694(style -> style.method_36139(0xFFAA00)),
            false
        );

        context.getSource().method_9226(() -> 
            class_2561.method_43469("command.cobblemon_home.species_registered", registered, total).method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );

        // The zero check keeps the division from producing NaN. For example, 3 registered out of 7
        // gives 42.857..., which the %.1f format prints as 42.9.
        float percent = total > 0 ? (registered * 100.0f / total) : 0;
        context.getSource().method_9226(() -> 
            class_2561.method_43469("command.cobblemon_home.completion_percent", String.format("%.1f", percent)).method_27694(style -> style.method_36139(0xAAAAAA)),
            false
        );

        // A claimed reward takes priority over the counts. Otherwise "ready" needs registered to
        // be at least total with a nonzero total, and any other case shows the remaining count,
        // for example 7 minus 3 gives 4.
        if (rewarded) {
            context.getSource().method_9226(() -> 
                class_2561.method_43471("command.cobblemon_home.magearna_claimed").method_27694(style -> style.method_36139(0x55FF55)),
                false
            );
        } else {
            if (registered >= total && total > 0) {
                context.getSource().method_9226(() -> 
                    class_2561.method_43471("command.cobblemon_home.magearna_ready").method_27694(style -> style.method_36139(0x55FF55)),
                    false
                );
            } else {
                context.getSource().method_9226(() -> 
                    class_2561.method_43469("command.cobblemon_home.magearna_not_yet", total - registered).method_27694(style -> style.method_36139(0xAAAAAA)),
                    false
                );
            }
        }
        
        return 1;
    }
    
    /**
     * Marks every species as registered for the sender, that is, the operator running the command,
     * not some other player.
     */
    private static int dexComplete(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.player_only")
            );
            return 0;
        }

        try {
            // The species registry is reached by reflection: the class is loaded by name, then its
            // static INSTANCE field and its getSpecies method are read. Any missing member throws
            // and is reported as a failure.
            Class<?> speciesClass = Class.forName("com.cobblemon.mod.common.api.pokemon.PokemonSpecies");
            java.lang.reflect.Method getSpeciesMethod = speciesClass.getMethod("getSpecies");
            Object instance = speciesClass.getField("INSTANCE").get(null);
            @SuppressWarnings("unchecked")
            java.util.Collection<Object> allSpecies = (java.util.Collection<Object>) getSpeciesMethod.invoke(instance);
            
            int count = 0;
            // getName is looked up on each species object's runtime class. count includes every
            // species iterated, not only those that were newly registered.
            for (Object species : allSpecies) {
                java.lang.reflect.Method getNameMethod = species.getClass().getMethod("getName");
                String name = (String) getNameMethod.invoke(species);
                DexCompletionTracker.registerSpecies(player.method_5667(), name);
                count++;
            }
            
            // Copied into an effectively final local so that the feedback lambda can capture it.
            int finalCount = count;
            context.getSource().method_9226(() -> 
                class_2561.method_43469("command.cobblemon_home.dex_complete_success", finalCount).method_27694(style -> style.method_36139(0x55FF55)),
                false
            );

            context.getSource().method_9226(() -> 
                class_2561.method_43471("command.cobblemon_home.dex_complete_hint").method_27694(style -> style.method_36139(0xAAAAAA)),
                false
            );
            
            return 1;
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to complete dex", e);
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.dex_complete_failed").method_27694(style -> style.method_36139(0xFF5555))
            );
            return 0;
        }
    }
    
    /**
     * Resets only the sender's own progress, by removing that player's tracker file.
     */
    private static int dexReset(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.player_only")
            );
            return 0;
        }

        try {
            // The path is relative to the process working directory, and the file name is the
            // player's UUID followed by .json.
            java.nio.file.Path trackerFile = java.nio.file.Paths.get("cobblemon_home", "dex_tracker", 
                player.method_5667().toString() + ".json");
            // Because deleteIfExists is used, a missing file is not an error and still leads to
            // the success message.
            java.nio.file.Files.deleteIfExists(trackerFile);
            // The cache is cleared after the file has been removed. An exception from either step
            // is logged and reported with the dex_reset_failed message.
            DexCompletionTracker.clearCache();
            
            context.getSource().method_9226(() -> 
                class_2561.method_43471("command.cobblemon_home.dex_reset_success").method_27694(style -> style.method_36139(0x55FF55)),
                false
            );
            
            return 1;
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to reset dex", e);
            context.getSource().method_9213(
                class_2561.method_43471("command.cobblemon_home.dex_reset_failed").method_27694(style -> style.method_36139(0xFF5555))
            );
            return 0;
        }
    }
}
