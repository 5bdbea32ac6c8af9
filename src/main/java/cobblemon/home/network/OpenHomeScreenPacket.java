/*
 * An empty payload whose arrival alone tells the client to open the HOME screen; the Fabric client
 * routes it to ClientPacketHandler.handleOpenScreen.
 */
package cobblemon.home.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * S2C packet: opens the HOME screen on the client.
 */
public record OpenHomeScreenPacket() implements class_8710 {
    /**
     * Receivers are matched to this payload by this id.
     */
    public static final class_8710.class_9154<OpenHomeScreenPacket> TYPE = 
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_home", "open_home_screen"));

    public static final class_9139<class_2540, OpenHomeScreenPacket> CODEC = 
        class_9139.method_56438(OpenHomeScreenPacket::write, OpenHomeScreenPacket::read);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /**
     * There is nothing to write, and read builds a new instance without consuming any bytes.
     */
    public void write(class_2540 buf) {
    }

    public static OpenHomeScreenPacket read(class_2540 buf) {
        return new OpenHomeScreenPacket();
    }
}
