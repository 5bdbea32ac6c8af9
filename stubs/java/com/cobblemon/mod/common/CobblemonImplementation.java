// Stand-in for Cobblemon's CobblemonImplementation: the loader-specific side, here only the running server.
package com.cobblemon.mod.common;

import net.minecraft.server.MinecraftServer;

public interface CobblemonImplementation {
    /** The running server, or null when none is running. */
    MinecraftServer server();
}
