// Stand-in for Cobblemon's Cobblemon object: the running server, the Pokémon stores and the battle registry.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.battles.BattleRegistry;

import net.minecraft.server.MinecraftServer;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private volatile MinecraftServer server;
    private volatile PokemonStoreManager storage = new PokemonStoreManager();
    private final CobblemonImplementation implementation = () -> server;

    private Cobblemon() {
    }

    public CobblemonImplementation getImplementation() {
        return implementation;
    }

    public PokemonStoreManager getStorage() {
        return storage;
    }

    public BattleRegistry getBattleRegistry() {
        return BattleRegistry.INSTANCE;
    }

    /**
     * Stub-only: the host calls this with the server when it starts and with null when it stops.
     * Parties and PCs belong to a world and are kept in memory only, so each call starts a fresh
     * store manager.
     */
    public void setServer(MinecraftServer server) {
        this.server = server;
        this.storage = new PokemonStoreManager();
    }
}
