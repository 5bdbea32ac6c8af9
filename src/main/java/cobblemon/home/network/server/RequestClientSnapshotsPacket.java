/*
 * A server-to-client payload with no fields. The Fabric client answers its arrival by calling
 * ClientPacketHandler.handleRequestClientSnapshots.
 */
package cobblemon.home.network.server;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C packet: ask the client for its local snapshots.
 */
public record RequestClientSnapshotsPacket() implements class_8710 {
    /**
     * The id that the Fabric client's receiver is bound to.
     */
    public static final class_8710.class_9154<RequestClientSnapshotsPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "request_client_snapshots"));

    public static final class_9139<class_2540, RequestClientSnapshotsPacket> CODEC = 
        class_9139.method_56438(RequestClientSnapshotsPacket::write, RequestClientSnapshotsPacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * There is no content to write, and read consumes no bytes.
     */
    public void write(class_2540 buf) {
    }

    public static RequestClientSnapshotsPacket read(class_2540 buf) {
        return new RequestClientSnapshotsPacket();
    }
}
