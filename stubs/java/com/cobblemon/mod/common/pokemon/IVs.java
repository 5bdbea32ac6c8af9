// Stand-in for Cobblemon's IVs: a Pokémon's individual values.
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
}
