package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cobblemon.home.client.HomeScreen;
import cobblemon.home.storage.PokemonSnapshot;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {

    private List<PokemonSnapshot> home() {
        return List.copyOf(CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()));
    }

    private PlayerPartyStore party() {
        return Cobblemon.INSTANCE.getStorage().getParty(host.player);
    }

    // Job 12, list: an empty HOME says so; after deposits the header and each Pokémon with its level and 8-char UUID prefix.
    @Test
    void listShowsStoredPokemonOrEmptyNotice() throws Exception {
        start(false);
        act("/cobblemonhome list");
        assertEquals("You have no Pokémon stored in HOME.", lastChat());
        act("give pikachu 12", "give eevee 5", "use", "click 341 84", "/cobblemonhome list");
        String prefix = home().get(0).getPokemonUuid().toString().substring(0, 8);
        String log = String.join("\n", chat()).replaceAll("§.", "");
        assertTrue(log.contains("=== Your HOME Pokémon ==="), log);
        assertTrue(log.contains("Pikachu Lv.12 ("), log);
        assertTrue(log.contains("UUID: " + prefix + "..."), log);
    }

    // Job 12, retrieve: unknown prefix and full party are refused; otherwise the Pokémon goes to the party with its origin.
    @Test
    void retrieveMovesToPartyUnlessUnknownOrPartyFull() throws Exception {
        start(false);
        act("give pikachu 12", "give eevee 5", "use", "click 341 84");
        String prefix = home().get(0).getPokemonUuid().toString().substring(0, 8);
        act("/cobblemonhome retrieve zzzz");
        assertEquals("No stored Pokémon matches UUID zzzz.", lastChat());
        act("give ditto", "give ditto", "give ditto", "give ditto", "give ditto", "/cobblemonhome retrieve " + prefix);
        assertEquals("Your party is full!", lastChat());
        assertEquals(1, home().size());
        party().remove(party().get(1));
        act("/cobblemonhome retrieve " + prefix);
        assertTrue(chat().stream().anyMatch(l -> l.contains("Withdrew Pikachu from HOME!")), chat().toString());
        assertEquals("Origin world: Survival", lastChat());
        assertTrue(home().isEmpty());
        assertNull(party().getFirstAvailablePosition(), "Pikachu is back in the full party");
    }

    // Job 12, info: shows the world UUID made from the folder name and the seed.
    @Test
    void infoShowsTheWorldUuid() throws Exception {
        start(false);
        act("/cobblemonhome info");
        UUID expected = UUID.nameUUIDFromBytes("world_42".getBytes(StandardCharsets.UTF_8));
        assertTrue(chat().stream().anyMatch(l -> l.replaceAll("§.", "").equals("World UUID: " + expected)), chat().toString());
    }

    // Job 12, dex: status counts what is registered, complete registers every species, reset forgets them.
    @Test
    void dexStatusCompleteAndReset() throws Exception {
        start(false);
        act("op 2", "/cobblemonhome dex complete");
        assertTrue(chat().stream().anyMatch(l -> l.contains("Registered 20 species.")), chat().toString());
        act("/cobblemonhome dex status");
        assertTrue(chat().stream().anyMatch(l -> l.contains("Species registered: 20/20")), chat().toString());
        assertEquals("Magearna reward ready! Open HOME to claim it.", lastChat());
        act("/cobblemonhome dex reset");
        assertEquals("Your dex progress has been reset.", lastChat());
        act("/cobblemonhome dex status");
        assertTrue(chat().stream().anyMatch(l -> l.contains("Species registered: 0/20")), chat().toString());
    }

    // Rule of job 12: depositing registers each species stored in HOME for the dex.
    @Test
    void depositingRegistersSpeciesForTheDex() throws Exception {
        start(false);
        act("give pikachu", "give eevee", "give ditto", "use", "click 359 188", "/cobblemonhome dex status");
        assertTrue(chat().stream().anyMatch(l -> l.contains("Species registered: 2/20")), chat().toString());
    }

    // Rule of job 12: dex complete and dex reset are hidden below permission level 2.
    @Test
    void dexCompleteAndResetNeedLevel2() throws Exception {
        start(false);
        act("/cobblemonhome dex complete");
        assertTrue(lastChat().startsWith("Unknown or incomplete command"), lastChat());
        act("/cobblemonhome dex reset");
        assertTrue(lastChat().startsWith("Unknown or incomplete command"), lastChat());
        act("/cobblemonhome dex status");
        assertTrue(chat().stream().anyMatch(l -> l.contains("Species registered: 0/20")), chat().toString());
    }

    // Job 12, view: refused at level 0; at level 2 it opens HOME on the other player's Pokémon.
    @Test
    void viewNeedsLevel2AndShowsTheOtherPlayersHome() throws Exception {
        start(false);
        act("give pikachu 12", "give eevee 5", "use", "click 341 84", "login Admin", "/cobblemonhome view " + playerName);
        assertTrue(lastChat().startsWith("Unknown or incomplete command"), lastChat());
        assertNull(host.client.field_1755);
        act("op 2", "/cobblemonhome view " + playerName);
        assertTrue(lastChat().contains("Now viewing " + playerName + "'s HOME."), lastChat());
        assertInstanceOf(HomeScreen.class, host.client.field_1755);
        act("move 0 0");
        assertTrue(host.render().drawnText.contains("Pikachu"), host.render().drawnText.toString());
    }

    // Job 11: with every species registered, opening HOME puts one Original Color Magearna (Lv.50) into HOME, once,
    // and the open screen shows it.
    @Test
    void livingDexGivesOneOriginalColorMagearna() throws Exception {
        start(false);
        act("op 2", "/cobblemonhome dex complete", "use");
        assertTrue(chat().stream().anyMatch(l -> l.contains("An Original Color Magearna has been sent to your HOME!")), chat().toString());
        act("move 0 0");
        assertTrue(host.render().drawnText.contains("Magearna"), "the open screen draws the reward: " + host.render().drawnText);
        act("key 256", "use");
        List<PokemonSnapshot> magearnas = home().stream().filter(s -> s.getSpeciesName().equals("Magearna")).toList();
        assertEquals(1, magearnas.size());
        assertEquals(50, magearnas.get(0).getLevel());
        assertTrue(magearnas.get(0).getPokemonData().toString().contains("original-color"), magearnas.get(0).getPokemonData().toString());
        assertEquals(1, chat().stream().filter(l -> l.contains("Original Color Magearna has been sent")).count());
    }

    // Rule of job 11: a player who already has a Magearna in the party gets no reward.
    @Test
    void noMagearnaRewardWhenOneIsInTheParty() throws Exception {
        start(false);
        act("give magearna", "op 2", "/cobblemonhome dex complete", "use");
        assertTrue(home().isEmpty(), home().toString());
        assertFalse(chat().stream().anyMatch(l -> l.contains("Magearna has been sent")), chat().toString());
    }
}
