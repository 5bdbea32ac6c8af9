// Stand-in for Cobblemon's PartyStore: six party slots, positions being slot indexes 0-5.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class PartyStore extends PokemonStore<Integer> {
    public PartyStore(UUID owner) {
        super(owner, 6);
    }

    @Override
    protected Integer position(int index) {
        return index;
    }

    /** The Pokémon in this slot, or null when it is empty or out of range. */
    public Pokemon get(int slot) {
        return slot(slot);
    }
}
