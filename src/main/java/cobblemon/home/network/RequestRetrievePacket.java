/*
 * A client-to-server payload that carries one Pokémon UUID, naming the HOME snapshot to retrieve.
 * The UUID is the only value written and read.
 */
package cobblemon.home.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * C2S packet: retrieve a Pokemon from HOME to the party.
 */
public record RequestRetrievePacket(UUID pokemonUuid) implements class_8710 {
    /**
     * The payload id; it must differ from every other cobblemon_home payload id.
     */
    public static final class_8710.class_9154<RequestRetrievePacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "request_retrieve"));

    public static final class_9139<class_2540, RequestRetrievePacket> CODEC = 
        class_9139.method_56438(RequestRetrievePacket::write, RequestRetrievePacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * Writes the one UUID that read takes back.
     */
    public void write(class_2540 buf) {
        buf.method_10797(pokemonUuid);
    }

    /**
     * Rebuilds the request from the single UUID on the wire.
     */
    public static RequestRetrievePacket read(class_2540 buf) {
        return new RequestRetrievePacket(buf.method_10790());
    }
}
