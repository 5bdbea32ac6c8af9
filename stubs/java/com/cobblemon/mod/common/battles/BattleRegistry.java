// Stand-in for Cobblemon's BattleRegistry object: which players are in a battle.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();

    private final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();

    private BattleRegistry() {
    }

    /** The player's battle, or null when the player is in none. */
    public PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        return battles.get(player.method_5667());
    }

    /** Stub-only: the host puts a player into a battle or takes them out of it. */
    public void setInBattle(class_3222 player, boolean inBattle) {
        if (inBattle) {
            battles.put(player.method_5667(), new PokemonBattle());
        } else {
            battles.remove(player.method_5667());
        }
    }
}
