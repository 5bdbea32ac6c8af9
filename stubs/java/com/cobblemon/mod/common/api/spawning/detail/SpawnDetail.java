// Stand-in for Cobblemon's SpawnDetail: one spawn entry, with its private fields declared on this class.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

public abstract class SpawnDetail {
    // Read by name with getDeclaredField.
    private SpawnablePositionType spawnablePositionType;
    private SpawnBucket bucket;
    /** Computed by a server from the conditions; no such server here, so it stays empty. */
    private transient Set<class_2960> validBiomes = new HashSet<>();
    private List<SpawningCondition> conditions;

    protected SpawnDetail(SpawnablePositionType spawnablePositionType, SpawnBucket bucket, List<SpawningCondition> conditions) {
        this.spawnablePositionType = spawnablePositionType;
        this.bucket = bucket;
        this.conditions = conditions;
    }
}
