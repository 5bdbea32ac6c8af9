package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cobblemon.home.client.HomeConfigScreen;
import cobblemon.home.client.HomeScreen;
import cobblemon.home.config.ModConfig;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class ScreensTest extends GameTest {

    /** The text of one frame with the mouse at x, y. */
    private List<String> drawnAt(int x, int y) throws Exception {
        act("move " + x + " " + y);
        return host.render().drawnText;
    }

    private JsonObject configFile() throws Exception {
        return JsonParser.parseString(Files.readString(Path.of("config", "cobblemon_home.json"))).getAsJsonObject();
    }

    // Job 15, search: typing a name leaves only the matching slots drawn.
    @Test
    void searchDrawsOnlyMatchingSlots() throws Exception {
        start(false);
        act("give pikachu 12", "give eevee 5", "give ditto", "use", "click 359 188", "click 130 55", "type pik");
        List<String> drawn = drawnAt(0, 0);
        assertTrue(drawn.contains("Pikachu"), drawn.toString());
        assertFalse(drawn.contains("Eevee"), drawn.toString());
    }

    // Job 15, shiny filter: only shiny Pokémon stay drawn.
    @Test
    void shinyFilterDrawsOnlyShinies() throws Exception {
        start(false);
        act("give pikachu 12", "give eevee 5 shiny", "give ditto", "use", "click 359 188", "click 183 56");
        List<String> drawn = drawnAt(0, 0);
        assertTrue(drawn.contains("Eevee"), drawn.toString());
        assertFalse(drawn.contains("Pikachu"), drawn.toString());
    }

    // Job 15, favourites: a right click saves favorites.json, sorts the favourite first, and the favourite filter shows only it.
    @Test
    void rightClickFavouriteIsSavedSortedFirstAndFiltered() throws Exception {
        start(false);
        act("give pikachu 12", "give eevee 5", "give ditto", "use", "click 359 188");
        List<String> drawn = drawnAt(0, 0);
        assertTrue(drawn.indexOf("Eevee") < drawn.indexOf("Pikachu"), drawn.toString());
        act("click 142 84 1");
        String pikachu = CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()).stream()
            .filter(s -> s.getSpeciesName().equals("Pikachu")).findFirst().orElseThrow().getPokemonUuid().toString();
        assertTrue(Files.readString(Path.of("cobblemon_home", "favorites.json")).contains(pikachu));
        drawn = drawnAt(0, 0);
        assertTrue(drawn.indexOf("Pikachu") < drawn.indexOf("Eevee"), drawn.toString());
        act("click 201 56");
        drawn = drawnAt(0, 0);
        assertTrue(drawn.contains("Pikachu"), drawn.toString());
        assertFalse(drawn.contains("Eevee"), drawn.toString());
    }

    // Job 15, sort: the sort button cycles its label through the modes and reorders the grid (mode 1: highest level first);
    // mend (a): modes 1 and 2 are labelled with the level_desc and level_asc texts.
    @Test
    void sortButtonCyclesModesAndReorders() throws Exception {
        start(false);
        act("give pikachu 12", "give eevee 5", "give ditto", "use", "click 359 188");
        List<String> drawn = drawnAt(0, 0);
        assertTrue(drawn.contains("A-Z") && drawn.indexOf("Eevee") < drawn.indexOf("Pikachu"), drawn.toString());
        act("click 227 56");
        drawn = drawnAt(0, 0);
        assertTrue(drawn.contains(class_2561.method_43471("gui.cobblemon_home.sort.level_desc").getString()), drawn.toString());
        assertTrue(drawn.indexOf("Pikachu") < drawn.indexOf("Eevee"), drawn.toString());
        act("click 227 56");
        assertTrue(drawnAt(0, 0).contains(class_2561.method_43471("gui.cobblemon_home.sort.level_asc").getString()), drawnAt(0, 0).toString());
        act("click 227 56", "click 227 56", "click 227 56");
        assertTrue(drawnAt(0, 0).contains("A-Z"), drawnAt(0, 0).toString());
    }

    // Job 15, paging: more than 30 stored gives two pages, reached with the next button and the scroll wheel.
    @Test
    void pagingWithButtonsAndScroll() throws Exception {
        start(false);
        for (int i = 1; i <= 31; i++) {
            act("pc pidgey " + i);
        }
        act("give ditto", "use", "click 359 208", "click 195 175");
        assertEquals(31, CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()).size());
        assertTrue(drawnAt(0, 0).contains("Page 1/2"), drawnAt(0, 0).toString());
        act("click 122 268");
        assertTrue(drawnAt(0, 0).contains("Page 2/2"), drawnAt(0, 0).toString());
        act("scroll 1");
        assertTrue(drawnAt(0, 0).contains("Page 1/2"), drawnAt(0, 0).toString());
        act("scroll -1");
        assertTrue(drawnAt(0, 0).contains("Page 2/2"), drawnAt(0, 0).toString());
    }

    // Job 15, Pokémon tooltip: a hovered slot shows the nickname, held item, nature and EVs that HOME stored.
    @Test
    void hoveredPokemonTooltipShowsStoredDetails() throws Exception {
        start(false);
        Pokemon sent = PokemonProperties.Companion.parse("eevee level=23 nickname=Sparky").create();
        sent.getEvs().set(Stats.SPEED, 252);
        sent.swapHeldItem(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "oran_berry"))), false);
        Cobblemon.INSTANCE.getStorage().getParty(host.player).add(sent);
        act("give ditto", "use", "click 341 84");
        List<String> drawn = drawnAt(106, 84);
        String nature = sent.getNature().getName().method_12832();
        assertTrue(drawn.stream().anyMatch(l -> l.startsWith("Sparky")), drawn.toString());
        assertTrue(drawn.contains("Held Item: Oran Berry"), drawn.toString());
        assertTrue(drawn.contains("Nature: " + Character.toUpperCase(nature.charAt(0)) + nature.substring(1)), drawn.toString());
        assertTrue(drawn.contains("EVs (252/510)") && drawn.contains("Speed: 252"), drawn.toString());
    }

    // Job 15, missing view: it lists the species not in HOME, with a spawn tooltip on hover; Shift lists every biome.
    @Test
    void missingViewListsAbsentSpeciesWithSpawnTooltip() throws Exception {
        start(false);
        act("give pikachu 12", "give ditto", "use", "click 359 188", "click 253 56");
        assertTrue(drawnAt(0, 0).contains("Missing: 19 | Page 1/1"), drawnAt(0, 0).toString());
        drawnAt(106, 84);
        List<String> drawn = drawnAt(106, 84);
        assertTrue(drawn.contains("✗ Bulbasaur"), drawn.toString());
        assertTrue(drawn.contains("Spawns in: Jungle, Forest, Plains +2 more"), drawn.toString());
        assertTrue(drawn.contains("Spawn Type: Ground"), drawn.toString());
        act("shift on");
        drawn = drawnAt(106, 84);
        act("shift off");
        assertTrue(drawn.contains("Spawns in: Jungle, Forest, Plains, Flower Forest") && drawn.contains("  Meadow"), drawn.toString());
        assertFalse(drawn.stream().anyMatch(l -> l.contains("more")), drawn.toString());
    }

    // Job 15, 3D models: when Cobblemon's profile renderer throws (here one of another signature), the grid, party and
    // missing slots draw their placeholder and leave the matrix stack as they found it.
    @Test
    void failing3DRendererLeavesTheMatrixStackBalanced() throws Exception {
        Field renderer = HomeScreen.class.getDeclaredField("drawProfilePokemonMethod");
        renderer.setAccessible(true);
        start(false);
        act("give pikachu 12", "give eevee 5", "use", "click 341 84", "click 307 56");
        renderer.set(null, ScreensTest.class.getDeclaredMethod("drawProfilePokemon", class_2960.class));
        try {
            class_332 frame = host.render();
            assertTrue(frame.drawnText.contains("P") && frame.drawnText.contains("E"), frame.drawnText.toString());
            assertTrue(frame.method_51448().transform().isIdentity());
            act("click 253 56");
            frame = host.render();
            assertTrue(frame.drawnText.contains("?") && frame.method_51448().transform().isIdentity(), frame.drawnText.toString());
        } finally {
            renderer.set(null, null);
        }
    }

    /** A profile renderer whose parameters are not the ones HomeScreen passes. */
    static void drawProfilePokemon(class_2960 species) {
    }

    // Job 15: the Close button closes HomeScreen, and so does Escape, even while the search box has focus.
    @Test
    void closeButtonAndEscapeCloseTheScreen() throws Exception {
        start(false);
        act("use", "click 386 268");
        assertNull(host.client.field_1755);
        act("use", "click 130 55");
        assertInstanceOf(HomeScreen.class, host.client.field_1755);
        act("key 256");
        assertNull(host.client.field_1755);
    }

    // Job 15: the sprite pack and 3D buttons save their choice to config/cobblemon_home.json.
    @Test
    void spritePackAnd3DButtonsSaveTheConfig() throws Exception {
        start(false);
        act("use", "click 271 56");
        assertEquals(1, configFile().get("spritePack").getAsInt());
        act("click 289 56");
        assertEquals(2, configFile().get("spritePack").getAsInt());
        act("click 307 56");
        assertTrue(configFile().get("use3DModels").getAsBoolean());
        assertEquals(0, configFile().get("spritePack").getAsInt());
    }

    // Job 16, singleplayer: the toggle changes the setting and Done saves it to the local config file.
    @Test
    void configScreenInSingleplayerSavesOnDone() throws Exception {
        start(true);
        act("config");
        assertInstanceOf(HomeConfigScreen.class, host.client.field_1755);
        act("click 240 90");
        assertTrue(drawnAt(0, 0).contains("Cross-World Transfers: ON"), drawnAt(0, 0).toString());
        assertFalse(configFile().get("allowCrossWorldTransfers").getAsBoolean());
        act("click 240 283");
        assertTrue(configFile().get("allowCrossWorldTransfers").getAsBoolean());
        assertNull(host.client.field_1755);
    }

    // Job 16, remote server: without permission the toggle is inert and server-controlled; an op's toggle goes to the server.
    @Test
    void configScreenOnRemoteServerNeedsOp() throws Exception {
        start(false);
        act("config");
        assertTrue(drawnAt(0, 0).contains("Cross-World Transfers: OFF (set by server)"), drawnAt(0, 0).toString());
        act("click 240 90");
        assertFalse(ModConfig.isAllowCrossWorldTransfers());
        assertTrue(chat().isEmpty(), chat().toString());
        act("key 256", "op 3", "config", "click 240 90");
        assertEquals("✓ Cross-world transfers enabled.", lastChat());
        assertTrue(configFile().get("allowCrossWorldTransfers").getAsBoolean());
    }

    // Mend (b): hovering the greyed Select and Transfer buttons tells why they are off (config, singleplayer); a click does nothing.
    @Test
    void greyedSelectAndTransferExplainOnHover() throws Exception {
        start(false);
        act("give pikachu 12", "give ditto", "use", "click 359 188");
        String reason = class_2561.method_43471("gui.cobblemon_home.disabled_config").getString();
        assertTrue(drawnAt(280, 268).contains(reason), drawnAt(280, 268).toString());
        assertTrue(drawnAt(334, 268).contains(reason), drawnAt(334, 268).toString());
        act("click 280 268");
        assertTrue(drawnAt(0, 0).contains("Select"), drawnAt(0, 0).toString());
        act("click 106 84");
        assertTrue(CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()).isEmpty(), "the slot click withdrew, not selected");
        host.stop();
        start(true);
        act("use");
        assertTrue(drawnAt(280, 268).contains(class_2561.method_43471("gui.cobblemon_home.disabled_singleplayer").getString()), drawnAt(280, 268).toString());
    }

    // Mend (c): a species spawning under #cobblemon:is_deep_ocean shows "Deep Ocean" in its spawn tooltip.
    @Test
    void deepOceanTagShowsDeepOcean() throws Exception {
        start(false);
        act("use", "click 253 56", "click 130 55", "type Lapras");
        drawnAt(106, 84);
        List<String> drawn = drawnAt(106, 84);
        assertTrue(drawn.contains("✗ Lapras"), drawn.toString());
        assertTrue(drawn.contains("Spawns in: Deep Ocean"), drawn.toString());
    }
}
