/*
 * A server-to-client payload with one Pokémon UUID. The Fabric client passes that UUID to
 * ClientPacketHandler.handleDeleteLocalSnapshot on the client.
 */
package cobblemon.home.network.server;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C packet: delete a snapshot from the client's local storage.
 */
public record DeleteLocalSnapshotPacket(UUID pokemonUuid) implements class_8710 {
    /**
     * The id that the Fabric client registers its receiver under.
     */
    public static final class_8710.class_9154<DeleteLocalSnapshotPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "delete_local_snapshot"));

    public static final class_9139<class_2540, DeleteLocalSnapshotPacket> CODEC = 
        class_9139.method_56438(DeleteLocalSnapshotPacket::write, DeleteLocalSnapshotPacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * The UUID is the whole payload.
     */
    public void write(class_2540 buf) {
        buf.method_10797(pokemonUuid);
    }

    /**
     * Rebuilds the payload from the single UUID.
     */
    public static DeleteLocalSnapshotPacket read(class_2540 buf) {
        return new DeleteLocalSnapshotPacket(buf.method_10790());
    }
}
