// Stand-in for Cobblemon's StoreCoordinates: which store a Pokémon is in.
package com.cobblemon.mod.common.api.storage;

public class StoreCoordinates<P> {
    private final PokemonStore<P> store;

    public StoreCoordinates(PokemonStore<P> store) {
        this.store = store;
    }

    public PokemonStore<P> getStore() {
        return store;
    }
}
