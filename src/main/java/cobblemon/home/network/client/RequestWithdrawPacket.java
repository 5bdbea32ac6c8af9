/*
 * A client-to-server payload that names a HOME Pokémon by its UUID. The UUID is the only value on
 * the wire.
 */
package cobblemon.home.network.client;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet: Client to Server - Withdraw a Pokemon from HOME to the party
 */
public record RequestWithdrawPacket(UUID pokemonUuid) implements class_8710 {
    /**
     * The payload id used to match this packet to its receiver.
     */
    public static final class_8710.class_9154<RequestWithdrawPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "request_withdraw"));

    public static final class_9139<class_2540, RequestWithdrawPacket> CODEC = 
        class_9139.method_56438(RequestWithdrawPacket::write, RequestWithdrawPacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * Writes the UUID; read takes it back in the same single step.
     */
    public void write(class_2540 buf) {
        buf.method_10797(pokemonUuid);
    }

    /**
     * Builds the request from the one UUID on the wire.
     */
    public static RequestWithdrawPacket read(class_2540 buf) {
        return new RequestWithdrawPacket(buf.method_10790());
    }
}
