// Stand-in for Cobblemon's SpawningCondition: the base of the conditions a spawn detail has.
package com.cobblemon.mod.common.api.spawning.condition;

public abstract class SpawningCondition {
}
