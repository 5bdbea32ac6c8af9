// Stand-in for Cobblemon's PokemonStats: one value per stat (0 until set), the base of IVs and EVs.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.HashMap;
import java.util.Map;

public abstract class PokemonStats {
    private final Map<Stat, Integer> values = new HashMap<>();

    protected PokemonStats() {
        for (Stats stat : Stats.values()) {
            values.put(stat, 0);
        }
    }

    public Integer get(Stat stat) {
        return values.get(stat);
    }

    public void set(Stat stat, int value) {
        values.put(stat, value);
    }
}
