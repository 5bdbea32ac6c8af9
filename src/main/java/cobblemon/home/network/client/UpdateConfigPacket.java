/*
 * A client-to-server payload that carries one boolean, the requested value of the cross-world
 * transfer flag kept in ModConfig.
 */
package cobblemon.home.network.client;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Packet: Client to Server - Change the server's cross-world transfer setting
 */
public record UpdateConfigPacket(boolean allowCrossWorldTransfers) implements class_8710 {
    /**
     * The payload id in the cobblemon_home namespace.
     */
    public static final class_8710.class_9154<UpdateConfigPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "update_config"));

    public static final class_9139<class_2540, UpdateConfigPacket> CODEC = 
        class_9139.method_56438(UpdateConfigPacket::write, UpdateConfigPacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * Writes the flag as a single boolean.
     */
    public void write(class_2540 buf) {
        buf.method_52964(allowCrossWorldTransfers);
    }

    /**
     * Reads back the single boolean that write produced.
     */
    public static UpdateConfigPacket read(class_2540 buf) {
        return new UpdateConfigPacket(buf.readBoolean());
    }
}
