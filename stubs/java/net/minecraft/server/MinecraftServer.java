// Stand-in for the Minecraft server: one world folder, its seed and level name, the online
// players; its tasks run on the thread that made it.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.class_1255;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

public class MinecraftServer extends class_1255 {
    private final Path worldFolder;
    private final class_5219 saveProperties;
    private final class_3218 overworld;
    private final boolean dedicated;
    private final class_3324 playerManager = new class_3324();
    private final class_5455.class_6890 registryManager = new class_5455.class_6890() {
    };

    public MinecraftServer(Path worldFolder, String levelName, long seed, boolean dedicated) {
        this.worldFolder = worldFolder;
        this.saveProperties = new class_5219(levelName);
        this.overworld = new class_3218(seed);
        this.dedicated = dedicated;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public boolean method_3816() {
        return dedicated;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        // Only the overworld exists here; the real server also returns the nether, the end and any
        // other loaded world for its key.
        return key.equals(class_1937.field_25179) ? overworld : null;
    }

    public Path method_27050(class_5218 savePath) {
        return worldFolder.resolve(savePath.relativePath());
    }

    public class_5219 method_27728() {
        return saveProperties;
    }

    public class_5455.class_6890 method_30611() {
        return registryManager;
    }
}
