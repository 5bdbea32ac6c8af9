// Stand-in for Minecraft's ResourceManager (intermediary class_3300): looks up resource files by identifier.
package net.minecraft;

import java.util.Optional;

public interface class_3300 {
    /** Present when some resource holds the file. */
    Optional<class_3298> method_14486(class_2960 id);
}
