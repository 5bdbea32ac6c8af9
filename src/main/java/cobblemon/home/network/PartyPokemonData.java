/*
 * The wire form of one party member. write emits the fields in declaration order and read takes
 * them back the same way. The nickname has a presence flag so that null survives. A null gender is
 * sent as an empty string and comes back as "".
 */
package cobblemon.home.network;

import java.util.UUID;

import net.minecraft.class_2540;

/**
 * One party Pokémon as the HOME screen's party panel shows it, with its party slot.
 */
public record PartyPokemonData(
    UUID uuid,
    String speciesName,
    String nickname,
    int level,
    boolean isShiny,
    String gender,
    int slotIndex
) {
    /**
     * slotIndex is last on the wire; any added field must take the same position in read.
     */
    public void write(class_2540 buf) {
        buf.method_10797(uuid);
        buf.method_10814(speciesName);
        buf.method_52964(nickname != null);
        if (nickname != null) buf.method_10814(nickname);
        buf.method_53002(level);
        buf.method_52964(isShiny);
        buf.method_10814(gender != null ? gender : "");
        buf.method_53002(slotIndex);
    }

    /**
     * Matches the order in write exactly, so the slot index is read last.
     */
    public static PartyPokemonData read(class_2540 buf) {
        UUID uuid = buf.method_10790();
        String speciesName = buf.method_19772();
        String nickname = buf.readBoolean() ? buf.method_19772() : null;
        int level = buf.readInt();
        boolean isShiny = buf.readBoolean();
        String gender = buf.method_19772();
        int slotIndex = buf.readInt();
        return new PartyPokemonData(uuid, speciesName, nickname, level, isShiny, gender, slotIndex);
    }
}
