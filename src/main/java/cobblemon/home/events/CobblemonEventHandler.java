/*
 * Looks up players and gathers the UUIDs of Pokémon held in players' Cobblemon party and PC
 * stores. getAllWorldPokemonUuids runs getCurrentPokemonUuids for each of the server's players and
 * merges the results, while findOwner walks from a Pokémon's store coordinates back to a player
 * watching that store. No state is kept between calls.
 */
package cobblemon.home.events;

import cobblemon.home.CobblemonHome;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CobblemonEventHandler {

    public static void register() {
    }

    /**
     * The server comes from the Cobblemon implementation; when none is available the method
     * returns null rather than throwing.
     */
    public static class_3222 getPlayerByUuid(UUID uuid) {
        MinecraftServer server = Cobblemon.INSTANCE.getImplementation().server();
        if (server != null) {
            return server.method_3760().method_14602(uuid);
        }
        return null;
    }

    public static class_3222 findOwner(Pokemon pokemon) {
        // Null coordinates mean the Pokémon sits in no store, so there is no owner to report.
        StoreCoordinates storeCoords = pokemon.getStoreCoordinates().get();
        if (storeCoords == null) {
            return null;
        }

        PokemonStore store = storeCoords.getStore();

        // The first player observing the store is treated as its owner
        if (store instanceof PlayerPartyStore partyStore) {
            // The loop returns on its first element, so an empty observer collection falls through
            // to the final null.
            for (class_3222 player : partyStore.getObservingPlayers()) {
                return player;
            }
        } else if (store instanceof PCStore pcStore) {
            for (class_3222 player : pcStore.getObservingPlayers()) {
                return player;
            }
        }

        return null;
    }

    public static Set<UUID> getCurrentPokemonUuids(class_3222 player) {
        Set<UUID> uuids = new HashSet<>();
        // One try covers both stores, so if the PC lookup throws, the party UUIDs already added
        // are still returned and only the error is logged.
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            for (Pokemon pokemon : party) {
                // Empty slots yield null while iterating and are skipped, so the set holds only
                // real Pokémon.
                if (pokemon == null) continue;
                uuids.add(pokemon.getUuid());
            }

            PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(player);
            for (Pokemon pokemon : pc) {
                if (pokemon == null) continue;
                uuids.add(pokemon.getUuid());
            }
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Failed to scan player's Pokemon", e);
        }
        return uuids;
    }

    public static Set<UUID> getAllWorldPokemonUuids(MinecraftServer server) {
        Set<UUID> allUuids = new HashSet<>();
        if (server == null) return allUuids;
        // A UUID found for two players collapses into one entry in the set, and a player whose
        // scan fails adds only what was gathered before the failure.
        for (class_3222 player : server.method_3760().method_14571()) {
            allUuids.addAll(getCurrentPokemonUuids(player));
        }
        return allUuids;
    }
}
