// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): system chat lines it is
// sent are kept in order.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final List<String> chatLog = new CopyOnWriteArrayList<>();

    public class_3222(MinecraftServer server, UUID uuid, String name) {
        super(uuid, name);
        this.field_13995 = server;
    }

    @Override
    public void method_43496(class_2561 message) {
        chatLog.add(message.getString());
    }
}
