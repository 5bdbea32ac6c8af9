// Stand-in for Cobblemon's Species: a species as read from the stand-in's species.json.
package com.cobblemon.mod.common.pokemon;

public class Species {
    // Filled by Gson from cobblemon-stand-in/species.json.
    private String name;
    private int nationalPokedexNumber;
    private String ability;
    private boolean genderless;

    private Species() {
    }

    /** The display name, e.g. "Bulbasaur". */
    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    String ability() {
        return ability;
    }

    boolean genderless() {
        return genderless;
    }
}
