// Stand-in for Cobblemon's PokemonSpecies object: the species from the stand-in's species.json, which also registers its held items.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class PokemonSpecies {
    private static final Gson GSON = new Gson();
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<class_2960, Species> species = new LinkedHashMap<>();
    private final JsonObject data;

    /** Reads the data once; the held items it lists are registered as cobblemon:<name> items. */
    private PokemonSpecies() {
        try (InputStream in = PokemonSpecies.class.getClassLoader().getResourceAsStream("cobblemon-stand-in/species.json")) {
            if (in == null) {
                throw new IllegalStateException("cobblemon-stand-in/species.json is not on the class path");
            }
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read cobblemon-stand-in/species.json", e);
        }
        for (JsonElement entry : data.getAsJsonArray("species")) {
            Species one = GSON.fromJson(entry, Species.class);
            species.put(class_2960.method_60655("cobblemon", one.getName().toLowerCase(Locale.ROOT)), one);
        }
        for (JsonElement item : data.getAsJsonArray("heldItems")) {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", item.getAsString()),
                    new class_1792(new class_1792.class_1793()));
        }
    }

    /** Stub-only: the whole stand-in data file, whose spawn entries the spawn pool reads too. */
    public JsonObject data() {
        return data;
    }

    public Collection<Species> getSpecies() {
        return Collections.unmodifiableCollection(species.values());
    }

    /** The species cobblemon:<name> (name lower-cased first), or null; throws when the name is not valid in an identifier. */
    public Species getByName(String name) {
        return species.get(class_2960.method_60655("cobblemon", name.toLowerCase(Locale.ROOT)));
    }
}
