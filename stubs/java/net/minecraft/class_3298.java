// Stand-in for Minecraft's Resource (intermediary class_3298): a file found in the resources. The mod only checks
// that one exists.
package net.minecraft;

public class class_3298 {
    class_3298() {
    }
}
