// Stand-in for Cobblemon's CobblemonSpawnPools object: the world spawn pool, built from the spawn entries in the stand-in's species.json.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.condition.BasicSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.ranges.IntRange;

import net.minecraft.class_2960;

/**
 * Cobblemon loads its world pool from its spawn pool data files whenever data is loaded. This stub
 * builds it only once, on first use of this class, from the species file, and never reloads it.
 */
public final class CobblemonSpawnPools {
    public static final CobblemonSpawnPools INSTANCE = new CobblemonSpawnPools();

    private final SpawnPool worldSpawnPool;

    /**
     * Each spawn entry of a species gives one PokemonSpawnDetail: its bucket, position type, one
     * condition with its biomes and dimensions (either may be absent), and its level range "min-max".
     */
    private CobblemonSpawnPools() {
        JsonObject data = PokemonSpecies.INSTANCE.data();
        List<SpawnDetail> details = new ArrayList<>();
        for (JsonElement speciesJson : data.getAsJsonArray("species")) {
            JsonObject species = speciesJson.getAsJsonObject();
            if (!species.has("spawns")) {
                continue;
            }
            String name = species.get("name").getAsString().toLowerCase(Locale.ROOT);
            for (JsonElement spawnJson : species.getAsJsonArray("spawns")) {
                JsonObject spawn = spawnJson.getAsJsonObject();
                String bucket = spawn.get("bucket").getAsString();
                List<String> biomes = null;
                if (spawn.has("biomes")) {
                    biomes = new ArrayList<>();
                    for (JsonElement biome : spawn.getAsJsonArray("biomes")) {
                        biomes.add(biome.getAsString());
                    }
                }
                List<class_2960> dimensions = null;
                if (spawn.has("dimensions")) {
                    dimensions = new ArrayList<>();
                    for (JsonElement dimension : spawn.getAsJsonArray("dimensions")) {
                        dimensions.add(class_2960.method_60654(dimension.getAsString()));
                    }
                }
                String[] levels = spawn.get("level").getAsString().split("-");
                List<SpawningCondition> conditions = new ArrayList<>();
                conditions.add(new BasicSpawningCondition(biomes, dimensions));
                details.add(new PokemonSpawnDetail(
                        PokemonProperties.Companion.parse(name),
                        new IntRange(Integer.parseInt(levels[0]), Integer.parseInt(levels[1])),
                        new SpawnablePositionType(spawn.get("position").getAsString()),
                        new SpawnBucket(bucket),
                        conditions));
            }
        }
        worldSpawnPool = new SpawnPool(details);
    }

    public SpawnPool getWORLD_SPAWN_POOL() {
        return worldSpawnPool;
    }
}
