/*
 * A client-to-server request with no fields. The packet's type alone carries the request, so both
 * codec methods are empty. The static send builds a new instance and passes it to
 * ClientPacketHandler.
 */
package cobblemon.home.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C2S packet: deposit the whole party into HOME.
 */
public record RequestManualDepositPacket() implements class_8710 {
    /**
     * The id under which the server must register its receiver for this request.
     */
    public static final class_8710.class_9154<RequestManualDepositPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "request_manual_deposit"));

    public static final class_9139<class_2540, RequestManualDepositPacket> CODEC = 
        class_9139.method_56438(RequestManualDepositPacket::write, RequestManualDepositPacket::read);

    /**
     * Sends this request to the server.
     */
    public static void send() {
        // Each call sends a new empty instance; no state is kept between sends.
        ClientPacketHandler.sendToServer(new RequestManualDepositPacket());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * Nothing is written, and read returns a new instance without reading any bytes.
     */
    public void write(class_2540 buf) {
    }

    public static RequestManualDepositPacket read(class_2540 buf) {
        return new RequestManualDepositPacket();
    }
}
