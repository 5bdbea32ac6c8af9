// Stand-in for Fabric API's ServerPlayNetworking: the server's receivers, and sends to the one
// client, which gets a payload only for a type it has a receiver for.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playC2S().contains(type)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.comp_2242() + "\" for C2S");
        }
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        // True only when the player is the single local client and that client has a receiver;
        // Fabric checks the channels that the player's client announced.
        return clientOf(player) != null && ClientPlayNetworking.hasReceiver(type);
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_310 client = clientOf(player);
        class_8710 received = PayloadTypeRegistry.transfer(PayloadTypeRegistry.playS2C(), payload);
        // A payload for any player other than the local client is encoded and decoded, then
        // dropped; Fabric sends it over that player's connection.
        if (client != null) {
            ClientPlayNetworking.deliver(client, received);
        }
    }

    /** The server's side of a payload that its client sent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(MinecraftServer server, class_3222 player, class_8710 payload) {
        PlayPayloadHandler handler = RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, new Context() {
                @Override
                public MinecraftServer server() {
                    return server;
                }

                @Override
                public class_3222 player() {
                    return player;
                }
            });
        }
    }

    private static class_310 clientOf(class_3222 player) {
        class_310 client = class_310.method_1551();
        boolean connected = client != null && client.connectedServer == player.field_13995
                && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667());
        return connected ? client : null;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Offers only server() and player(), while Fabric's Context also gives responseSender().
     */
    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }
}
