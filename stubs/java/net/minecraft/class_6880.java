// Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a holder of a registered value.
package net.minecraft;

public interface class_6880<T> {
    /** Reference: an entry holding its value. */
    final class class_6883<T> implements class_6880<T> {
        /** Stub-only. */
        public class_6883() {
        }
    }
}
