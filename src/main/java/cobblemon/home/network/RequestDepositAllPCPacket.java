/*
 * A client-to-server request with no fields. The packet's type alone carries the request, so write
 * emits nothing and read consumes nothing.
 */
package cobblemon.home.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C2S packet: deposit the whole PC into HOME.
 */
public record RequestDepositAllPCPacket() implements class_8710 {
    /**
     * The payload id that the server-side receiver must be registered under.
     */
    public static final class_8710.class_9154<RequestDepositAllPCPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "request_deposit_all_pc"));

    public static final class_9139<class_2540, RequestDepositAllPCPacket> CODEC = 
        class_9139.method_56438(RequestDepositAllPCPacket::write, RequestDepositAllPCPacket::read);

    /**
     * Sends this request to the server.
     */
    public static void send() {
        // Hands the packet to ClientPacketHandler instead of a networking API, so this class
        // imports no loader-specific code.
        ClientPacketHandler.sendToServer(new RequestDepositAllPCPacket());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * An empty body; the matching read also reads no bytes.
     */
    public void write(class_2540 buf) {
    }

    public static RequestDepositAllPCPacket read(class_2540 buf) {
        return new RequestDepositAllPCPacket();
    }
}
