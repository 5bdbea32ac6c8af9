// Stand-in for Cobblemon's PokemonProperties: a parsed text like "magearna aspect=original-color level=50" that can create a Pokémon.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.class_2561;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String species;
    private Integer level;
    private Boolean shiny;
    private String nickname;
    private final Set<String> aspects = new LinkedHashSet<>();

    /** The species as written, or null when none was given. */
    public String getSpecies() {
        return species;
    }

    /** A new Pokémon of these properties; level 1 unless given. Throws for an unknown species. */
    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        if (species != null) {
            Species found = PokemonSpecies.INSTANCE.getByName(species);
            if (found == null) {
                throw new IllegalArgumentException("Unknown species " + species);
            }
            pokemon.setSpecies(found);
        }
        if (level != null) {
            pokemon.setLevel(level);
        }
        if (shiny != null) {
            pokemon.setShiny(shiny);
        }
        if (nickname != null) {
            pokemon.setNickname(class_2561.method_43470(nickname));
        }
        pokemon.getAspects().addAll(aspects);
        return pokemon;
    }

    public static final class Companion {
        private Companion() {
        }

        public PokemonProperties parse(String text) {
            return parse(text, " ", "=");
        }

        /**
         * Splits on the delimiter; a bare word is the species, and key/value pairs set level,
         * shiny (true/false/yes/no), aspect (added) and nickname. Other keys are ignored.
         */
        public PokemonProperties parse(String text, String delimiter, String assigner) {
            PokemonProperties properties = new PokemonProperties();
            for (String token : text.split(Pattern.quote(delimiter))) {
                if (token.isEmpty()) {
                    continue;
                }
                int at = token.indexOf(assigner);
                if (at < 0) {
                    properties.species = token;
                    continue;
                }
                String key = token.substring(0, at).toLowerCase(Locale.ROOT);
                String value = token.substring(at + assigner.length());
                switch (key) {
                    case "level" -> properties.level = Integer.parseInt(value);
                    case "shiny" -> {
                        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")) {
                            properties.shiny = true;
                        } else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no")) {
                            properties.shiny = false;
                        }
                    }
                    case "aspect" -> properties.aspects.add(value);
                    case "nickname" -> properties.nickname = value;
                    default -> {
                    }
                }
            }
            return properties;
        }
    }
}
