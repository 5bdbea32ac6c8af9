// Stand-in for Cobblemon's PokemonBattle: a battle in progress (no contents here).
package com.cobblemon.mod.common.api.battles.model;

public class PokemonBattle {
}
