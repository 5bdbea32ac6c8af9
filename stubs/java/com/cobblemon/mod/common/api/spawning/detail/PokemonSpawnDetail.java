// Stand-in for Cobblemon's PokemonSpawnDetail: a spawn entry for a Pokémon, with its properties and level range.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.List;

import kotlin.ranges.IntRange;

public class PokemonSpawnDetail extends SpawnDetail {
    private final PokemonProperties pokemon;
    private final IntRange levelRange;

    public PokemonSpawnDetail(PokemonProperties pokemon, IntRange levelRange, SpawnablePositionType spawnablePositionType,
                              SpawnBucket bucket, List<SpawningCondition> conditions) {
        super(spawnablePositionType, bucket, conditions);
        this.pokemon = pokemon;
        this.levelRange = levelRange;
    }

    public PokemonProperties getPokemon() {
        return pokemon;
    }

    /** The level range, or null when none is set. */
    public IntRange getLevelRange() {
        return levelRange;
    }
}
