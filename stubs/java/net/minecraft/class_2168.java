// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, at
// which permission level, and where its feedback goes (the player's chat, or the server log).
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    /** A player's source (at the player's level), or the console's (player null, level 4). */
    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        this.level = player != null ? player.permissionLevel : 4;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return player;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    public void method_9213(class_2561 error) {
        send(class_2561.method_43470("§c").method_10852(error));
    }

    private void send(class_2561 text) {
        if (player != null) {
            player.method_43496(text);
        } else {
            System.out.println("[Server] " + text.getString());
        }
    }
}
