/*
 * A client-to-server payload that names one HOME snapshot by its Pokémon UUID. The UUID is its
 * only content, written and read as one value.
 */
package cobblemon.home.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C2S packet: delete a snapshot from HOME.
 */
public record RequestDeletePacket(UUID pokemonUuid) implements class_8710 {
    /**
     * The payload id in the cobblemon_home namespace; receivers find this packet by it.
     */
    public static final class_8710.class_9154<RequestDeletePacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "request_delete"));

    public static final class_9139<class_2540, RequestDeletePacket> CODEC = 
        class_9139.method_56438(RequestDeletePacket::write, RequestDeletePacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * Writes the single UUID that read restores.
     */
    public void write(class_2540 buf) {
        buf.method_10797(pokemonUuid);
    }

    public static RequestDeletePacket read(class_2540 buf) {
        return new RequestDeletePacket(buf.method_10790());
    }
}
