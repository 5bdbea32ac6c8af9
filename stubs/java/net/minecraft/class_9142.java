// Stand-in for Minecraft's PacketEncoder (intermediary class_9142).
package net.minecraft;

@FunctionalInterface
public interface class_9142<B, V> {
    void encode(B buf, V value);
}
