// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the online players and the
// profiles of every player who has joined.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    /** The user cache: every player who has joined, by lower-case name. */
    public final Map<String, GameProfile> knownProfiles = new ConcurrentHashMap<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
