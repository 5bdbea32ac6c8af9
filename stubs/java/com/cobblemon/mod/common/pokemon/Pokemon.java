// Stand-in for Cobblemon's Pokemon: one Pokémon, its fields, its place in a store, and its JSON form.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

public class Pokemon {
    public static final Companion Companion = new Companion();

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private class_5250 nickname;
    private int level = 1;
    private boolean shiny;
    private Gender gender = Gender.GENDERLESS;
    private Nature nature;
    private Ability ability;
    private class_1799 heldItem = new class_1799(class_1802.field_8162);
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final Set<String> aspects = new LinkedHashSet<>();
    private final class_2487 persistentData = new class_2487();
    private final SettableObservable<StoreCoordinates<?>> storeCoordinates = new SettableObservable<>(null);

    /**
     * A new Pokémon of the first species in the data (Bulbasaur) at level 1, with random IVs,
     * EVs 0, a random nature, and the species' ability and a gender it allows.
     */
    public Pokemon() {
        Random random = ThreadLocalRandom.current();
        for (Stats stat : Stats.values()) {
            ivs.set(stat, random.nextInt(32));
        }
        nature = Nature.ALL.get(random.nextInt(Nature.ALL.size()));
        setSpecies(PokemonSpecies.INSTANCE.getSpecies().iterator().next());
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    /** Also gives the species' ability, and a gender the species allows if the current one does not fit. */
    public void setSpecies(Species species) {
        this.species = species;
        // Each species here names a single ability, and this always gives it; Cobblemon instead
        // picks one from the species' ability pool.
        this.ability = new Ability(species.ability());
        if (species.genderless()) {
            gender = Gender.GENDERLESS;
        } else if (gender == Gender.GENDERLESS) {
            // A fair coin decides the gender here, where Cobblemon weighs the choice by the
            // species' male ratio.
            gender = ThreadLocalRandom.current().nextBoolean() ? Gender.MALE : Gender.FEMALE;
        }
    }

    /** The nickname, or null when there is none. */
    public class_5250 getNickname() {
        return nickname;
    }

    public void setNickname(class_5250 nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // The level is stored as given, with no bounds check, unlike Cobblemon, which keeps it
        // between 1 and the configured maximum level.
        this.level = level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public Gender getGender() {
        return gender;
    }

    public Nature getNature() {
        return nature;
    }

    public Ability getAbility() {
        return ability;
    }

    /** A copy of the held item; an AIR stack when none. */
    public class_1799 heldItem() {
        // Only the item is carried over, so count and components are lost, whereas Cobblemon
        // returns a full copy of the held stack.
        return new class_1799(heldItem.method_7909());
    }

    /** Holds a copy of the stack and returns the item held before. Stacks have no count here, so decrement changes nothing. */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement) {
        class_1799 old = heldItem;
        // The stack passed in is left as it is even when decrement is true; Cobblemon holds a
        // one-item copy and shrinks that stack by one when asked.
        heldItem = new class_1799(stack.method_7909());
        return old;
    }

    public IVs getIvs() {
        return ivs;
    }

    public EVs getEvs() {
        return evs;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    /** Where the Pokémon is stored; its value is null when it is in no store. */
    public SettableObservable<StoreCoordinates<?>> getStoreCoordinates() {
        return storeCoordinates;
    }

    /** Writes every field into json and returns it. */
    public JsonObject saveToJSON(class_5455 registryAccess, JsonObject json) {
        json.addProperty("UUID", uuid.toString());
        json.addProperty("Species", "cobblemon:" + species.getName().toLowerCase(Locale.ROOT));
        if (nickname != null) {
            json.addProperty("Nickname", nickname.getString());
        }
        json.addProperty("Level", level);
        json.addProperty("Shiny", shiny);
        json.addProperty("Gender", gender.name());
        json.addProperty("Nature", nature.getName().toString());
        json.addProperty("Ability", ability.getName());
        if (!heldItem.method_7960()) {
            json.addProperty("HeldItem", class_7923.field_41178.method_10221(heldItem.method_7909()).toString());
        }
        JsonObject ivJson = new JsonObject();
        JsonObject evJson = new JsonObject();
        for (Stats stat : Stats.values()) {
            ivJson.addProperty(stat.name().toLowerCase(Locale.ROOT), ivs.get(stat));
            evJson.addProperty(stat.name().toLowerCase(Locale.ROOT), evs.get(stat));
        }
        json.add("IVs", ivJson);
        json.add("EVs", evJson);
        JsonArray aspectJson = new JsonArray();
        aspects.forEach(aspectJson::add);
        json.add("Aspects", aspectJson);
        JsonObject dataJson = new JsonObject();
        for (String key : persistentData.method_10541()) {
            Object value = persistentData.method_10580(key);
            dataJson.add(key, value instanceof Long l ? new JsonPrimitive(l) : new JsonPrimitive((String) value));
        }
        json.add("PersistentData", dataJson);
        return json;
    }

    public static final class Companion {
        private Companion() {
        }

        /** A new Pokémon with every field read from saveToJSON's output; throws on bad data, never returns null. */
        public Pokemon loadFromJSON(class_5455 registryAccess, JsonObject json) {
            JsonElement speciesJson = json.get("Species");
            if (speciesJson == null) {
                throw new IllegalArgumentException("Pokémon JSON has no species");
            }
            class_2960 speciesId = class_2960.method_60654(speciesJson.getAsString());
            Species species = PokemonSpecies.INSTANCE.getByName(speciesId.method_12832());
            if (species == null) {
                throw new IllegalArgumentException("Unknown species " + speciesId);
            }
            Nature nature = Nature.byName(class_2960.method_60654(json.get("Nature").getAsString()));
            if (nature == null) {
                throw new IllegalArgumentException("Unknown nature " + json.get("Nature"));
            }

            Pokemon pokemon = new Pokemon();
            pokemon.uuid = UUID.fromString(json.get("UUID").getAsString());
            pokemon.setSpecies(species);
            if (json.has("Nickname")) {
                pokemon.nickname = class_2561.method_43470(json.get("Nickname").getAsString());
            }
            pokemon.level = json.get("Level").getAsInt();
            pokemon.shiny = json.get("Shiny").getAsBoolean();
            pokemon.gender = Gender.valueOf(json.get("Gender").getAsString());
            pokemon.nature = nature;
            pokemon.ability = new Ability(json.get("Ability").getAsString());
            if (json.has("HeldItem")) {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(json.get("HeldItem").getAsString()));
                pokemon.heldItem = new class_1799(item);
            }
            JsonObject ivJson = json.getAsJsonObject("IVs");
            JsonObject evJson = json.getAsJsonObject("EVs");
            for (Stats stat : Stats.values()) {
                pokemon.ivs.set(stat, ivJson.get(stat.name().toLowerCase(Locale.ROOT)).getAsInt());
                pokemon.evs.set(stat, evJson.get(stat.name().toLowerCase(Locale.ROOT)).getAsInt());
            }
            for (JsonElement aspect : json.getAsJsonArray("Aspects")) {
                pokemon.aspects.add(aspect.getAsString());
            }
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("PersistentData").entrySet()) {
                JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                if (value.isNumber()) {
                    pokemon.persistentData.method_10544(entry.getKey(), value.getAsLong());
                } else {
                    pokemon.persistentData.method_10582(entry.getKey(), value.getAsString());
                }
            }
            return pokemon;
        }
    }
}
