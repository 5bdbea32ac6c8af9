/*
 * Sends a stored Pokémon's display fields over the network as a flat sequence. write emits every
 * component in declaration order, and read takes them back in that same order, so the two methods
 * must always change together. Nickname and held item are each preceded by a presence flag and
 * come back null when absent. A null origin world, nature, ability or gender is written as an
 * empty string, so it arrives as "" rather than null.
 */
package cobblemon.home.network;

import java.util.UUID;

import net.minecraft.class_2540;

/**
 * What the HOME screen shows of one stored Pokémon. Sent from server to client in
 * SyncHomeDataPacket.
 */
public record HomeSnapshotData(
    UUID pokemonUuid,
    String speciesName,
    String nickname,
    int level,
    boolean isShiny,
    String originWorldName,
    long snapshotTimestamp,
    String nature,
    String ability,
    String gender,
    String heldItem,
    int ivHp, int ivAtk, int ivDef, int ivSpAtk, int ivSpDef, int ivSpeed,
    int evHp, int evAtk, int evDef, int evSpAtk, int evSpDef, int evSpeed
) {
    /**
     * The nickname when the Pokémon has one, else its species name.
     */
    public String getDisplayName() {
        // Only a null nickname falls back to the species name; an empty nickname string is
        // returned as it is.
        return nickname != null ? nickname : speciesName;
    }

    /**
     * A plain sum with no range check; six IVs of 31 give 186.
     */
    public int getTotalIvs() {
        return ivHp + ivAtk + ivDef + ivSpAtk + ivSpDef + ivSpeed;
    }

    /**
     * The same kind of sum over the six EVs; for example, 252 + 252 + 4 + 0 + 0 + 0 gives 508.
     */
    public int getTotalEvs() {
        return evHp + evAtk + evDef + evSpAtk + evSpDef + evSpeed;
    }

    /**
     * The order of these calls is the wire format, and each value must be matched by the read at
     * the same position.
     */
    public void write(class_2540 buf) {
        buf.method_10797(pokemonUuid);
        buf.method_10814(speciesName);
        // The flag lets read tell an absent nickname from a present one and restore null.
        buf.method_52964(nickname != null);
        if (nickname != null) buf.method_10814(nickname);
        buf.method_53002(level);
        buf.method_52964(isShiny);
        // A null origin name travels as an empty string; nature, ability and gender below are
        // handled the same way.
        buf.method_10814(originWorldName != null ? originWorldName : "");
        buf.method_52974(snapshotTimestamp);
        buf.method_10814(nature != null ? nature : "");
        buf.method_10814(ability != null ? ability : "");
        buf.method_10814(gender != null ? gender : "");
        buf.method_52964(heldItem != null);
        if (heldItem != null) buf.method_10814(heldItem);
        buf.method_53002(ivHp); buf.method_53002(ivAtk); buf.method_53002(ivDef);
        buf.method_53002(ivSpAtk); buf.method_53002(ivSpDef); buf.method_53002(ivSpeed);
        buf.method_53002(evHp); buf.method_53002(evAtk); buf.method_53002(evDef);
        buf.method_53002(evSpAtk); buf.method_53002(evSpDef); buf.method_53002(evSpeed);
    }

    /**
     * Reads in exactly the order write used; moving one field on either side shifts every field
     * after it.
     */
    public static HomeSnapshotData read(class_2540 buf) {
        UUID pokemonUuid = buf.method_10790();
        String speciesName = buf.method_19772();
        String nickname = buf.readBoolean() ? buf.method_19772() : null;
        int level = buf.readInt();
        boolean isShiny = buf.readBoolean();
        String originWorldName = buf.method_19772();
        long snapshotTimestamp = buf.readLong();
        String nature = buf.method_19772();
        String ability = buf.method_19772();
        String gender = buf.method_19772();
        // The held item is restored to null when its flag is false, which mirrors the nickname
        // above.
        String heldItem = buf.readBoolean() ? buf.method_19772() : null;
        int ivHp = buf.readInt(), ivAtk = buf.readInt(), ivDef = buf.readInt();
        int ivSpAtk = buf.readInt(), ivSpDef = buf.readInt(), ivSpeed = buf.readInt();
        int evHp = buf.readInt(), evAtk = buf.readInt(), evDef = buf.readInt();
        int evSpAtk = buf.readInt(), evSpDef = buf.readInt(), evSpeed = buf.readInt();
        return new HomeSnapshotData(pokemonUuid, speciesName, nickname, level, isShiny, originWorldName,
            snapshotTimestamp, nature, ability, gender, heldItem,
            ivHp, ivAtk, ivDef, ivSpAtk, ivSpDef, ivSpeed,
            evHp, evAtk, evDef, evSpAtk, evSpDef, evSpeed);
    }
}
