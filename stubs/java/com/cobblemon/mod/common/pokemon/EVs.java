// Stand-in for Cobblemon's EVs: a Pokémon's effort values.
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
}
