// Stand-in for Cobblemon's SpawnBucket: a rarity bucket (common, uncommon, rare, ultra-rare) and its weight.
package com.cobblemon.mod.common.api.spawning;

public class SpawnBucket {
    private final String name;
    private final float weight;

    public SpawnBucket(String name, float weight) {
        this.name = name;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public float getWeight() {
        return weight;
    }
}
