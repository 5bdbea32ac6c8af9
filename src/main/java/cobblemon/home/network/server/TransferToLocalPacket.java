/*
 * A server-to-client payload that carries a whole snapshot as one JSON string. The Fabric client
 * passes the string, unparsed, to ClientPacketHandler.handleTransferToLocal.
 */
package cobblemon.home.network.server;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C packet: a snapshot, as JSON, for the client to save in its local storage.
 */
public record TransferToLocalPacket(String snapshotJson) implements class_8710 {
    /**
     * The id that the Fabric client registers this receiver under.
     */
    public static final class_8710.class_9154<TransferToLocalPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "transfer_to_local"));

    public static final class_9139<class_2540, TransferToLocalPacket> CODEC = 
        class_9139.method_56438(TransferToLocalPacket::write, TransferToLocalPacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * The whole snapshot is written as a single string value.
     */
    public void write(class_2540 buf) {
        buf.method_10814(snapshotJson);
    }

    /**
     * Reads back the one string that write produced.
     */
    public static TransferToLocalPacket read(class_2540 buf) {
        return new TransferToLocalPacket(buf.method_19772());
    }
}
