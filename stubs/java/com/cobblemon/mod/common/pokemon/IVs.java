// Stand-in for Cobblemon's IVs: a Pokémon's individual values, one per stat (0 until set).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.HashMap;
import java.util.Map;

public class IVs {
    private final Map<Stat, Integer> values = new HashMap<>();

    public IVs() {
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
