package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cobblemon.home.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ModConfigTest extends GameTest {

    // Without a file the defaults apply and are written; saved changes come back on the next load,
    // and each sprite pack has its own folder.
    @Test
    void defaultsAreWrittenAndSavedChangesSurviveAReload() throws Exception {
        Path file = Path.of("config", "cobblemon_home.json");
        assertTrue(Files.exists(file));
        assertFalse(ModConfig.isAllowCrossWorldTransfers());
        assertTrue(ModConfig.isPreventEmptyParty());
        assertFalse(ModConfig.get().getUse3DModels());
        assertEquals(0, ModConfig.get().getSpritePack());
        String defaultFolder = ModConfig.get().getSpritePathPrefix();

        ModConfig.get().setAllowCrossWorldTransfers(true);
        ModConfig.get().setUse3DModels(true);
        ModConfig.get().setSpritePack(2);
        ModConfig.save();
        ModConfig.load();
        assertTrue(ModConfig.isAllowCrossWorldTransfers());
        assertTrue(ModConfig.get().getUse3DModels());
        assertEquals(2, ModConfig.get().getSpritePack());
        assertNotEquals(defaultFolder, ModConfig.get().getSpritePathPrefix());
    }
}
