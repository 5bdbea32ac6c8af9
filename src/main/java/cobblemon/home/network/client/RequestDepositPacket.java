/*
 * A client-to-server payload that carries one party slot index as a plain int. No range check is
 * made here, so an out-of-range index reaches the receiver unchanged.
 */
package cobblemon.home.network.client;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet: Client to Server - Deposit the Pokemon in a party slot into HOME
 */
public record RequestDepositPacket(int partySlotIndex) implements class_8710 {
    /**
     * The payload id, distinct from the withdraw and retrieve ids.
     */
    public static final class_8710.class_9154<RequestDepositPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "request_deposit"));

    public static final class_9139<class_2540, RequestDepositPacket> CODEC = 
        class_9139.method_56438(RequestDepositPacket::write, RequestDepositPacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * The slot index is the only value on the wire.
     */
    public void write(class_2540 buf) {
        buf.method_53002(partySlotIndex);
    }

    /**
     * Reads back the int that write put on the wire.
     */
    public static RequestDepositPacket read(class_2540 buf) {
        return new RequestDepositPacket(buf.readInt());
    }
}
