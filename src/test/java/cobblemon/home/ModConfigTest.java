/*
 * Checks that ModConfig.load falls back to its defaults when config/cobblemon_home.json is not
 * valid JSON, discarding values set earlier in the same run.
 */
package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cobblemon.home.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ModConfigTest extends GameTest {

    // A config file that cannot be read gives the defaults, whatever was set before.
    @Test
    void unreadableFileGivesTheDefaults() throws Exception {
        // Each setting is moved off its default first, so the assertions prove load replaced them
        // rather than leaving them.
        ModConfig.get().setAllowCrossWorldTransfers(true);
        ModConfig.get().setUse3DModels(true);
        ModConfig.get().setSpritePack(2);
        Files.writeString(Path.of("config", "cobblemon_home.json"), "{ not json");
        ModConfig.load();
        assertFalse(ModConfig.isAllowCrossWorldTransfers());
        assertTrue(ModConfig.isPreventEmptyParty());
        assertFalse(ModConfig.get().getUse3DModels());
        assertEquals(0, ModConfig.get().getSpritePack());
    }
}
