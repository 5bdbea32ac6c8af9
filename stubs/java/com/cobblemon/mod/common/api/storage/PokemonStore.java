// Stand-in for Cobblemon's PokemonStore: a fixed number of slots belonging to one player.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public abstract class PokemonStore<P> implements Iterable<Pokemon> {
    private final UUID owner;
    private final Pokemon[] slots;

    protected PokemonStore(UUID owner, int size) {
        this.owner = owner;
        this.slots = new Pokemon[size];
    }

    /** The position of the slot with this index. */
    protected abstract P position(int index);

    /** The Pokémon in the slot with this index, or null when it is empty or out of range. */
    protected synchronized Pokemon slot(int index) {
        return index >= 0 && index < slots.length ? slots[index] : null;
    }

    /** The online owner, found through the server's player manager; empty when offline. */
    public Iterable<class_3222> getObservingPlayers() {
        MinecraftServer server = Cobblemon.INSTANCE.getImplementation().server();
        class_3222 player = server == null ? null : server.method_3760().method_14602(owner);
        return player == null ? List.of() : List.of(player);
    }

    /** The first empty slot, or null when the store is full. */
    public synchronized P getFirstAvailablePosition() {
        int index = firstFreeIndex();
        return index < 0 ? null : position(index);
    }

    /** Moves the Pokémon out of its old store into the first empty slot; false when full. */
    public boolean add(Pokemon pokemon) {
        synchronized (this) {
            if (firstFreeIndex() < 0) {
                return false;
            }
        }
        StoreCoordinates<?> old = pokemon.getStoreCoordinates().get();
        if (old != null) {
            old.getStore().remove(pokemon);
        }
        synchronized (this) {
            int index = firstFreeIndex();
            if (index < 0) {
                return false;
            }
            slots[index] = pokemon;
            pokemon.getStoreCoordinates().set(new StoreCoordinates<>(this));
            return true;
        }
    }

    /** Empties the Pokémon's slot; false when its coordinates are not in this store. */
    public synchronized boolean remove(Pokemon pokemon) {
        StoreCoordinates<?> coordinates = pokemon.getStoreCoordinates().get();
        if (coordinates == null || coordinates.getStore() != this) {
            return false;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                pokemon.getStoreCoordinates().set(null);
                return true;
            }
        }
        return false;
    }

    /** Iterates over a copy of the occupied slots, so only non-null Pokémon. */
    @Override
    public synchronized Iterator<Pokemon> iterator() {
        List<Pokemon> present = new ArrayList<>();
        for (Pokemon pokemon : slots) {
            if (pokemon != null) {
                present.add(pokemon);
            }
        }
        return present.iterator();
    }

    private int firstFreeIndex() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }
}
