// Stand-in for Cobblemon's PCStore: a player's PC, 30 boxes of 30 slots, positions being slot indexes.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

public class PCStore extends PokemonStore<Integer> {
    public PCStore(UUID owner) {
        super(owner, 30 * 30);
    }

    @Override
    protected Integer position(int index) {
        return index;
    }
}
