// Stand-in for fabric-permissions-api: with no permissions mod installed, a node check falls back
// to the source's permission level.
package me.lucko.fabric.api.permissions.v0;

import net.minecraft.class_2172;

public interface Permissions {
    static boolean check(class_2172 source, String permission, int defaultRequiredLevel) {
        return source.method_9259(defaultRequiredLevel);
    }
}
