// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the game client, with its current screen,
// player, game folder and window size; its tasks run on the thread that made it.
package net.minecraft;

import java.io.File;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;

public class class_310 extends class_1255 {
    private static class_310 instance;

    public class_437 field_1755;
    public class_746 field_1724;
    public final File field_1697;
    public final class_327 field_1772 = new class_327();

    /** Stub-only: the window size in GUI pixels. */
    public int width;
    public int height;
    /** Stub-only: the local world's server, set by the host in single player. */
    public class_1132 integratedServer;
    /** Stub-only: the server list entry, set by the host on a remote server. */
    public class_642 currentServerEntry;
    /** Stub-only: the server this client is joined to. */
    public MinecraftServer connectedServer;

    private final class_3300 resourceManager = id -> class_310.class.getClassLoader()
            .getResource("assets/" + id.method_12836() + "/" + id.method_12832()) == null
            ? Optional.empty() : Optional.of(new class_3298());
    private final class_1144 soundManager = new class_1144();

    /** Stub-only: makes this the client that method_1551 returns. */
    public class_310(File runDirectory, int width, int height) {
        this.field_1697 = runDirectory;
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
        }
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    public class_642 method_1558() {
        return currentServerEntry;
    }

    public boolean method_47392() {
        return integratedServer != null;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }
}
