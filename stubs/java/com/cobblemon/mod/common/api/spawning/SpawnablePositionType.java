// Stand-in for Cobblemon's SpawnablePositionType: where a spawn happens (grounded, submerged, surface, fishing, seafloor, lavafloor).
package com.cobblemon.mod.common.api.spawning;

public class SpawnablePositionType {
    private final String name;

    public SpawnablePositionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
