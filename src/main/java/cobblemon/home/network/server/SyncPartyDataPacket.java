/*
 * Sends the player's full party list from server to client as a count followed by each
 * PartyPokemonData's own encoding. read rebuilds the list in the same order.
 */
package cobblemon.home.network.server;

import cobblemon.home.network.PartyPokemonData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C packet to sync full party data to the client for HomeScreen display
 */
public record SyncPartyDataPacket(List<PartyPokemonData> partyPokemon) implements class_8710 {
    
    public static final class_8710.class_9154<SyncPartyDataPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "sync_party_data"));
    
    /**
     * write here is static and takes the buffer first and the packet second. This is the reverse
     * of the instance write(buf) references in the client packets, which is why a different codec
     * factory is used.
     */
    public static final class_9139<class_2540, SyncPartyDataPacket> CODEC = 
        class_9139.method_56437(SyncPartyDataPacket::write, SyncPartyDataPacket::read);
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
    
    public static void write(class_2540 buf, SyncPartyDataPacket packet) {
        buf.method_53002(packet.partyPokemon.size());
        for (PartyPokemonData pokemon : packet.partyPokemon) {
            pokemon.write(buf);
        }
    }
    
    public static SyncPartyDataPacket read(class_2540 buf) {
        int size = buf.readInt();
        List<PartyPokemonData> partyPokemon = new ArrayList<>(Math.min(size, buf.readableBytes()));
        for (int i = 0; i < size; i++) {
            partyPokemon.add(PartyPokemonData.read(buf));
        }
        return new SyncPartyDataPacket(partyPokemon);
    }
}
