/*
 * Builds a flat, display-ready record of a Pokémon at deposit time and keeps its full saved JSON
 * beside it. The constructor reads species, nickname, nature, stats and the rest from the live
 * Pokémon once; after that the values are only read through getters. Snapshots loaded from files
 * are filled by Gson directly, without running the constructor, so each field name is a key in the
 * file and renaming a field loses that value for files already written.
 */
package cobblemon.home.storage;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * One Pokémon stored in HOME. Its fields are the JSON layout of a snapshot file, the same layout
 * that a transfer to local storage sends and that ClientHomeStorage reads. Nature and ability are
 * plain names ("adamant"), gender is MALE, FEMALE or GENDERLESS, and the held item is its registry
 * id or null. pokemonData is the Pokémon's own saved JSON, from which it is rebuilt.
 */
public class PokemonSnapshot {
    /**
     * Keys both the cache entry and the file name; loading drops a snapshot that lacks it.
     */
    private UUID pokemonUuid;
    private UUID originWorldUuid;
    private UUID ownerUuid;
    private String originWorldName;
    /**
     * The origin time taken from persistent data, which is not necessarily the time of this
     * deposit.
     */
    private long snapshotTimestamp;
    private String speciesName;
    private String nickname;
    private int level;
    private boolean isShiny;
    private String nature;
    private String ability;
    private String gender;
    private String heldItem;
    private int ivHp, ivAtk, ivDef, ivSpAtk, ivSpDef, ivSpeed;
    private int evHp, evAtk, evDef, evSpAtk, evSpDef, evSpeed;
    /**
     * Kept as the given object; withdrawal rebuilds the Pokémon from it.
     */
    private JsonObject pokemonData;

    public PokemonSnapshot(Pokemon pokemon, UUID ownerUuid, UUID originWorldUuid, String originWorldName,
                           long snapshotTimestamp, JsonObject pokemonData) {
        this.pokemonUuid = pokemon.getUuid();
        this.originWorldUuid = originWorldUuid;
        this.ownerUuid = ownerUuid;
        this.originWorldName = originWorldName;
        this.snapshotTimestamp = snapshotTimestamp;
        this.speciesName = pokemon.getSpecies().getName();
        // Without a nickname the field stays null, and Gson by default leaves null fields out of
        // the JSON.
        this.nickname = pokemon.getNickname() != null ? pokemon.getNickname().getString() : null;
        this.level = pokemon.getLevel();
        this.isShiny = pokemon.getShiny();
        this.nature = pokemon.getNature().getName().method_12832();
        this.ability = pokemon.getAbility().getName();
        // The enum constant's name, so the stored text follows the constant's spelling.
        this.gender = pokemon.getGender().name();
        class_1799 held = pokemon.heldItem();
        // An empty stack is stored as null rather than as an item id.
        this.heldItem = held.method_7960() ? null : class_7923.field_41178.method_10221(held.method_7909()).toString();
        IVs ivs = pokemon.getIvs();
        // A missing value becomes 0 through stat, so every IV and EV field is set.
        this.ivHp = stat(ivs.get(Stats.HP));
        this.ivAtk = stat(ivs.get(Stats.ATTACK));
        this.ivDef = stat(ivs.get(Stats.DEFENCE));
        this.ivSpAtk = stat(ivs.get(Stats.SPECIAL_ATTACK));
        this.ivSpDef = stat(ivs.get(Stats.SPECIAL_DEFENCE));
        this.ivSpeed = stat(ivs.get(Stats.SPEED));
        EVs evs = pokemon.getEvs();
        this.evHp = stat(evs.get(Stats.HP));
        this.evAtk = stat(evs.get(Stats.ATTACK));
        this.evDef = stat(evs.get(Stats.DEFENCE));
        this.evSpAtk = stat(evs.get(Stats.SPECIAL_ATTACK));
        this.evSpDef = stat(evs.get(Stats.SPECIAL_DEFENCE));
        this.evSpeed = stat(evs.get(Stats.SPEED));
        this.pokemonData = pokemonData;
    }

    /**
     * Falls back to 0, because unboxing a null Integer into an int field would throw.
     */
    private static int stat(Integer value) {
        return value != null ? value : 0;
    }

    public UUID getPokemonUuid() { return pokemonUuid; }
    public UUID getOriginWorldUuid() { return originWorldUuid; }
    public UUID getOwnerUuid() { return ownerUuid; }
    public String getOriginWorldName() { return originWorldName; }
    public long getSnapshotTimestamp() { return snapshotTimestamp; }
    public String getSpeciesName() { return speciesName; }
    public String getNickname() { return nickname; }
    public int getLevel() { return level; }
    public boolean isShiny() { return isShiny; }
    public String getNature() { return nature; }
    public String getAbility() { return ability; }
    public String getGender() { return gender; }
    public String getHeldItem() { return heldItem; }
    public int getIvHp() { return ivHp; }
    public int getIvAtk() { return ivAtk; }
    public int getIvDef() { return ivDef; }
    public int getIvSpAtk() { return ivSpAtk; }
    public int getIvSpDef() { return ivSpDef; }
    public int getIvSpeed() { return ivSpeed; }
    public int getEvHp() { return evHp; }
    public int getEvAtk() { return evAtk; }
    public int getEvDef() { return evDef; }
    public int getEvSpAtk() { return evSpAtk; }
    public int getEvSpDef() { return evSpDef; }
    public int getEvSpeed() { return evSpeed; }
    /**
     * Returns the same JsonObject the snapshot holds, so changes made through it reach the
     * snapshot.
     */
    public JsonObject getPokemonData() { return pokemonData; }
}
