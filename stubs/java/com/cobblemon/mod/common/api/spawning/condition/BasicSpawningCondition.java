// Stand-in for Cobblemon's BasicSpawningCondition: the biomes (ids or #tags) and dimensions a spawn needs, declared on this class.
package com.cobblemon.mod.common.api.spawning.condition;

import java.util.List;

import net.minecraft.class_2960;

public class BasicSpawningCondition extends SpawningCondition {
    // Read by name with getDeclaredField; either may be null.
    private List<String> biomes;
    private List<class_2960> dimensions;

    public BasicSpawningCondition(List<String> biomes, List<class_2960> dimensions) {
        this.biomes = biomes;
        this.dimensions = dimensions;
    }
}
