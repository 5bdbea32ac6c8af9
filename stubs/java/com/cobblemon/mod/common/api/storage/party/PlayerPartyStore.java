// Stand-in for Cobblemon's PlayerPartyStore: a player's party; what does not fit goes to the same player's PC.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class PlayerPartyStore extends PartyStore {
    private final PCStore pc;

    public PlayerPartyStore(UUID playerUuid, PCStore pc) {
        super(playerUuid);
        this.pc = pc;
    }

    /** A full party sends the Pokémon to the PC; false only when that fails too. */
    @Override
    public boolean add(Pokemon pokemon) {
        return super.add(pokemon) || pc.add(pokemon);
    }
}
