package cobblemon.home.config;

import cobblemon.home.CobblemonHome;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Mod settings, kept as JSON in config/cobblemon_home.json, relative to the working folder like the
 * mod's other files.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = Paths.get("config", "cobblemon_home.json");

    private static ModConfig instance = new ModConfig();

    private boolean allowCrossWorldTransfers = false;
    private boolean preventEmptyParty = true;
    private boolean use3DModels = false;
    private int spritePack = 0;

    /**
     * Reads the file, or writes the defaults when there is none. A file that cannot be read is
     * logged and the defaults are used.
     */
    public static void load() {
        if (Files.exists(CONFIG_FILE)) {
            try (BufferedReader reader = Files.newBufferedReader(CONFIG_FILE)) {
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                instance = loaded != null ? loaded : new ModConfig();
            } catch (Exception e) {
                CobblemonHome.LOGGER.error("HOME: Failed to read config, using defaults", e);
                instance = new ModConfig();
            }
        } else {
            instance = new ModConfig();
            save();
        }
    }

    public static void save() {
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_FILE)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            CobblemonHome.LOGGER.error("HOME: Failed to save config", e);
        }
    }

    public static ModConfig get() {
        return instance;
    }

    public static boolean isAllowCrossWorldTransfers() {
        return instance.allowCrossWorldTransfers;
    }

    public static boolean isPreventEmptyParty() {
        return instance.preventEmptyParty;
    }

    public boolean getAllowCrossWorldTransfers() {
        return allowCrossWorldTransfers;
    }

    public void setAllowCrossWorldTransfers(boolean allowCrossWorldTransfers) {
        this.allowCrossWorldTransfers = allowCrossWorldTransfers;
    }

    public boolean getUse3DModels() {
        return use3DModels;
    }

    public void setUse3DModels(boolean use3DModels) {
        this.use3DModels = use3DModels;
    }

    public int getSpritePack() {
        return spritePack;
    }

    public void setSpritePack(int spritePack) {
        this.spritePack = spritePack;
    }

    /**
     * Texture folder of the current sprite pack: 1 and 2 are the two optional packs, anything else
     * the default sprites.
     */
    public String getSpritePathPrefix() {
        return switch (spritePack) {
            case 1 -> "textures/gui/sprites/pack1/";
            case 2 -> "textures/gui/sprites/pack2/";
            default -> "textures/gui/sprites/default/";
        };
    }
}
