// Stand-in for Cobblemon's Stat: a stat that IVs and EVs are kept for.
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {
}
