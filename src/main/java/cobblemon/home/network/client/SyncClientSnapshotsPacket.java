/*
 * Sends the client's locally stored PC snapshots to the server as a count followed by one
 * ClientSnapshotData per entry. Each entry writes its fields in a fixed sequence, and read
 * consumes them in exactly that sequence. So any field added, removed or reordered in write must
 * be matched in read. Nullable text fields travel either behind a presence flag or as an empty
 * string.
 */
package cobblemon.home.network.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet: Client to Server - Sync client PC snapshot data to server
 */
public record SyncClientSnapshotsPacket(List<ClientSnapshotData> snapshots) implements class_8710 {
    public static final class_8710.class_9154<SyncClientSnapshotsPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "sync_client_snapshots"));
    
    public static final class_9139<class_2540, SyncClientSnapshotsPacket> CODEC = 
        class_9139.method_56438(SyncClientSnapshotsPacket::write, SyncClientSnapshotsPacket::read);
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
    
    public void write(class_2540 buf) {
        buf.method_53002(snapshots.size());
        for (ClientSnapshotData snapshot : snapshots) {
            snapshot.write(buf);
        }
    }
    
    public static SyncClientSnapshotsPacket read(class_2540 buf) {
        int count = buf.readInt();
        // The capacity is capped by the readable bytes, so a large declared count cannot pre-size
        // the list beyond the data present.
        List<ClientSnapshotData> snapshots = new ArrayList<>(Math.min(count, buf.readableBytes()));
        for (int i = 0; i < count; i++) {
            snapshots.add(ClientSnapshotData.read(buf));
        }
        return new SyncClientSnapshotsPacket(snapshots);
    }
    
    /**
     * Snapshot data stored on the client PC
     */
    public record ClientSnapshotData(
        String pokemonUuid,
        String originWorldUuid,
        String originWorldName,
        long snapshotTimestamp,
        String speciesName,
        String nickname,
        int level,
        boolean isShiny,
        String nature,
        String ability,
        String gender,
        String heldItem,
        int ivHp, int ivAtk, int ivDef, int ivSpAtk, int ivSpDef, int ivSpeed,
        int evHp, int evAtk, int evDef, int evSpAtk, int evSpDef, int evSpeed,
        String pokemonDataJson  // JSON string of the Pokemon data
    ) {
        /**
         * The field order here defines the wire format for one snapshot and must mirror read below
         * step for step.
         */
        public void write(class_2540 buf) {
            buf.method_10814(pokemonUuid);
            buf.method_10814(originWorldUuid);
            buf.method_10814(originWorldName);
            buf.method_52974(snapshotTimestamp);
            buf.method_10814(speciesName);
            // nickname and heldItem are the only fields sent behind a boolean presence flag. For a
            // null nickname, only false is written and no string follows, and read restores null
            // when it sees false.
            buf.method_52964(nickname != null);
            if (nickname != null) buf.method_10814(nickname);
            buf.method_53002(level);
            buf.method_52964(isShiny);
            // A null nature, ability or gender is sent as an empty string, and read keeps it as
            // "". After a round trip these three fields are therefore never null, even if they
            // were before.
            buf.method_10814(nature != null ? nature : "");
            buf.method_10814(ability != null ? ability : "");
            buf.method_10814(gender != null ? gender : "");
            buf.method_52964(heldItem != null);
            if (heldItem != null) buf.method_10814(heldItem);
            // Six IVs then six EVs are written, each group in the order HP, Attack, Defense, Sp.
            // Atk, Sp. Def, Speed. read assigns them by position, so swapping two writes would
            // silently swap the stats.
            buf.method_53002(ivHp); buf.method_53002(ivAtk); buf.method_53002(ivDef);
            buf.method_53002(ivSpAtk); buf.method_53002(ivSpDef); buf.method_53002(ivSpeed);
            buf.method_53002(evHp); buf.method_53002(evAtk); buf.method_53002(evDef);
            buf.method_53002(evSpAtk); buf.method_53002(evSpDef); buf.method_53002(evSpeed);
            // The full Pokémon JSON is the last field, and read takes its final string as
            // pokemonDataJson.
            buf.method_10814(pokemonDataJson);
        }
        
        public static ClientSnapshotData read(class_2540 buf) {
            String pokemonUuid = buf.method_19772();
            String originWorldUuid = buf.method_19772();
            String originWorldName = buf.method_19772();
            long snapshotTimestamp = buf.readLong();
            String speciesName = buf.method_19772();
            // The flag is read before the string, matching the write order; false yields null
            // without consuming any further bytes.
            String nickname = buf.readBoolean() ? buf.method_19772() : null;
            int level = buf.readInt();
            boolean isShiny = buf.readBoolean();
            String nature = buf.method_19772();
            String ability = buf.method_19772();
            String gender = buf.method_19772();
            String heldItem = buf.readBoolean() ? buf.method_19772() : null;
            int ivHp = buf.readInt(), ivAtk = buf.readInt(), ivDef = buf.readInt();
            int ivSpAtk = buf.readInt(), ivSpDef = buf.readInt(), ivSpeed = buf.readInt();
            int evHp = buf.readInt(), evAtk = buf.readInt(), evDef = buf.readInt();
            int evSpAtk = buf.readInt(), evSpDef = buf.readInt(), evSpeed = buf.readInt();
            String pokemonDataJson = buf.method_19772();
            return new ClientSnapshotData(pokemonUuid, originWorldUuid, originWorldName, 
                snapshotTimestamp, speciesName, nickname, level, isShiny, nature, ability, 
                gender, heldItem, ivHp, ivAtk, ivDef, ivSpAtk, ivSpDef, ivSpeed, 
                evHp, evAtk, evDef, evSpAtk, evSpDef, evSpeed, pokemonDataJson);
        }
    }
}
