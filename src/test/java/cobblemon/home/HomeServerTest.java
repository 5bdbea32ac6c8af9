/*
 * Drives server-side HOME through the example host: each test opens the "Survival" world, fills
 * the party, PC or HOME through host commands, the stored helper or raw packets, then checks the
 * party, the JSON files under cobblemon_home/data/<player UUID>/ and the last chat line. Packets
 * sent with ClientPlayNetworking.send are followed at once by assertions, so these tests rely on
 * the host handling a packet before send returns. Click coordinates act on the opened HomeScreen,
 * so each click sequence needs a preceding "use" that opens it.
 */
package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cobblemon.home.block.HomeStorageBlock;
import cobblemon.home.client.HomeScreen;
import cobblemon.home.config.ModConfig;
import cobblemon.home.events.CobblemonEventHandler;
import cobblemon.home.network.RequestDeletePacket;
import cobblemon.home.network.client.RequestDepositPacket;
import cobblemon.home.network.client.RequestTransferToLocalPacket;
import cobblemon.home.network.client.UpdateConfigPacket;
import cobblemon.home.storage.HomeStorage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class HomeServerTest extends GameTest {

    /**
     * Looked up on every call rather than kept, so it follows host.player after a restart or after
     * a login switches the acting player.
     */
    private PlayerPartyStore party() {
        return Cobblemon.INSTANCE.getStorage().getParty(host.player);
    }

    /**
     * Puts a Pokémon into HOME without the screen, failing the test at once if depositPokemon
     * returns false; the returned Pokémon gives the UUID used to find its snapshot or file.
     */
    private Pokemon stored(String properties) {
        Pokemon pokemon = PokemonProperties.Companion.parse(properties).create();
        assertTrue(CobblemonHome.getStorage().depositPokemon(host.player, pokemon, host.server.method_30611()));
        return pokemon;
    }

    // Guards the terminal: it faces the player who placed it, opens HOME, and refuses during a battle.
    @Test
    void terminalOpensHomeExceptInBattle() throws Exception {
        start(false);
        // The host places the terminal while the world starts, so its FACING property can be
        // checked before any action.
        assertEquals(class_2350.field_11035, host.terminal.method_11654(HomeStorageBlock.FACING));
        act("battle on", "use");
        // A null screen shows nothing opened; the refusal only sends a chat line.
        assertNull(host.client.field_1755);
        assertEquals("✗ Cannot access HOME while in battle!", lastChat());
        act("battle off", "use");
        assertInstanceOf(HomeScreen.class, host.client.field_1755);
    }

    // Guards opening HOME: the screen lists the stored Pokémon and the party.
    @Test
    void openingHomeListsStoredAndParty() throws Exception {
        start(false);
        // Stored before "use", so the snapshot is already in HOME when the screen loads its list.
        stored("snorlax level=30");
        act("give ditto 8", "use");
        // drawnText holds every string drawn, and the level is drawn as its own "Lv.30" entry, not
        // joined to the name.
        List<String> text = host.render().drawnText;
        assertTrue(text.contains("Snorlax") && text.contains("Lv.30"), text.toString());
        assertTrue(text.contains("Ditto") && text.contains("Lv.8"), text.toString());
    }

    // Guards depositing one party Pokémon by clicking its slot, through the client start's receivers and sender.
    @Test
    void depositMovesPartyPokemonToHomeFile() throws Exception {
        start(false);
        act("give pikachu 12", "give eevee 5");
        // Kept before the deposit because slot 0 is empty afterwards and this Pokémon's UUID names
        // the file.
        Pokemon pikachu = party().get(0);
        // The deposit is allowed only because Eevee stays behind, as the keep-one rule in
        // depositAndWithdrawRules shows.
        act("use", "click 341 84");
        assertNull(party().get(0));
        Path file = Path.of("cobblemon_home", "data", host.player.method_5667().toString(), pikachu.getUuid() + ".json");
        assertEquals("Pikachu", JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("speciesName").getAsString());
        assertEquals("✓ Deposited Pikachu to HOME.", lastChat());
    }

    // Guards withdrawing by clicking a grid slot: the Pokémon comes back whole and its file goes.
    @Test
    void withdrawRestoresPokemonAndRemovesFile() throws Exception {
        start(false);
        // Nickname, speed EVs and a held item are set so the round trip covers data beyond species
        // and level.
        Pokemon sent = PokemonProperties.Companion.parse("eevee level=23 shiny=true").create();
        sent.setNickname(class_2561.method_43470("Sparky"));
        sent.getEvs().set(Stats.SPEED, 252);
        sent.swapHeldItem(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "lucky_egg"))), false);
        // Added straight to the party; the Ditto given next keeps a second member there, so
        // depositing slot 0 is allowed.
        party().add(sent);
        act("give ditto", "use", "click 341 84");
        Path file = Path.of("cobblemon_home", "data", host.player.method_5667().toString(), sent.getUuid() + ".json");
        assertTrue(Files.exists(file));
        // Eevee is the only HOME entry, so it fills the first grid slot.
        act("click 106 84");
        Pokemon back = party().get(0);
        assertEquals(sent.getUuid(), back.getUuid());
        assertEquals("Sparky", back.getNickname().getString());
        // Compared as one list so a single failure shows every field; level and shininess come
        // from the property string, while nature was rolled at creation and is taken from sent.
        assertEquals(List.of(23, true, sent.getNature(), sent.heldItem().method_7909()),
            List.of(back.getLevel(), back.getShiny(), back.getNature(), back.heldItem().method_7909()));
        // Every stat is checked, not only the speed EV set above, since IVs were rolled at
        // creation and must survive the file unchanged.
        for (Stats stat : Stats.values()) {
            assertEquals(sent.getIvs().get(stat), back.getIvs().get(stat));
            assertEquals(sent.getEvs().get(stat), back.getEvs().get(stat));
        }
        assertFalse(Files.exists(file));
        // The message uses the nickname, not the species name.
        assertEquals("✓ Withdrew Sparky from HOME.", lastChat());
    }

    // Guards the two bulk buttons: Deposit All for the party, Deposit All PC through its dialog, and the empty PC message.
    @Test
    void depositAllPartyAndPc() throws Exception {
        start(false);
        // Three party members and "Deposit All" give 2 deposited, since one must stay; the two PC
        // Pokémon then bring HOME to 4.
        act("give pikachu", "give eevee", "give ditto", "pc zubat", "pc geodude", "use", "click 359 188");
        assertEquals("✓ Deposited 2 Pokémon to HOME.", lastChat());
        act("click 359 208", "click 195 175");
        assertEquals("✓ Deposited 2 Pokémon from your PC to HOME.", lastChat());
        assertFalse(Cobblemon.INSTANCE.getStorage().getPC(host.player).iterator().hasNext());
        assertEquals(4, CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()).size());
        // Repeating the PC deposit with the PC now empty must give the notice instead of a zero
        // count.
        act("click 359 208", "click 195 175");
        assertEquals("Your PC has no Pokémon to deposit.", lastChat());
    }

    // Guards deleting a snapshot, and the message for one that is not there.
    @Test
    void deleteRemovesSnapshot() throws Exception {
        start(false);
        Pokemon pokemon = stored("lapras");
        // Sent as the client would, with no screen open.
        ClientPlayNetworking.send(new RequestDeletePacket(pokemon.getUuid()));
        assertNull(CobblemonHome.getStorage().getSnapshot(host.player.method_5667(), pokemon.getUuid()));
        // The deletion message starts with ✗ even when it succeeds.
        assertEquals("✗ Deleted Lapras from HOME.", lastChat());
        // A fresh random UUID matches no snapshot.
        ClientPlayNetworking.send(new RequestDeletePacket(UUID.randomUUID()));
        assertEquals("Snapshot not found!", lastChat());
    }

    // Guards the admin view: an admin withdraws from another player's HOME, but may not delete or transfer there.
    @Test
    void adminViewWithdrawsButCannotDeleteOrTransfer() throws Exception {
        start(false);
        // Misty deposits all three party members but one stays, so her HOME holds 2.
        act("login Misty", "give pikachu", "give eevee", "give ditto", "use", "click 359 188");
        UUID misty = host.player.method_5667();
        HomeStorage storage = CobblemonHome.getStorage();
        assertEquals(2, storage.getPlayerSnapshots(misty).size());
        // View needs level 2; after the switch the withdrawn Pokémon goes to this player's party,
        // not Misty's.
        act("login " + playerName, "op 2", "/cobblemonhome view Misty", "click 106 84");
        Pokemon eevee = party().get(0);
        assertEquals("Eevee", eevee.getSpecies().getName());
        assertNull(storage.getSnapshot(misty, eevee.getUuid()));
        // With Eevee withdrawn, the only entry left in Misty's HOME is Pikachu.
        UUID pikachu = storage.getPlayerSnapshots(misty).iterator().next().getPokemonUuid();
        ClientPlayNetworking.send(new RequestDeletePacket(pikachu));
        assertEquals("✗ Admin view is read-only for deletion. Open your own HOME to delete entries.", lastChat());
        ClientPlayNetworking.send(new RequestTransferToLocalPacket(List.of(pikachu)));
        assertEquals("✗ Admin view cannot transfer to local. Use the withdraw action instead.", lastChat());
        // Both refusals must leave Misty's snapshot in place.
        assertNotNull(storage.getSnapshot(misty, pikachu));
    }

    // Guards the config update: below level 3 it is refused and the file stays as it was.
    @Test
    void configUpdateNeedsLevelThree() throws Exception {
        start(false);
        Path file = Path.of("config", "cobblemon_home.json");
        // Read before the attempt so the file can be compared word for word afterwards.
        String before = Files.readString(file);
        // Level 2 is one short of the level this setting needs.
        act("op 2");
        ClientPlayNetworking.send(new UpdateConfigPacket(true));
        assertEquals("✗ You don't have permission to change this setting.", lastChat());
        assertEquals(before, Files.readString(file));
        // The in-memory value must stay off too, not only the file.
        assertFalse(ModConfig.isAllowCrossWorldTransfers());
    }

    // Guards the deposit and withdraw rules: the last party Pokémon stays, a bad slot is refused, a full party withdraws nothing.
    @Test
    void depositAndWithdrawRules() throws Exception {
        start(false);
        // A lone party member cannot be deposited.
        act("give pikachu", "use", "click 341 84");
        assertEquals("✗ You must keep at least 1 Pokémon in your party.", lastChat());
        // "Deposit All" also keeps that member, leaving slot 0 filled.
        act("click 359 188");
        assertNotNull(party().get(0));
        // Slot 7 is past the end of the party.
        ClientPlayNetworking.send(new RequestDepositPacket(7));
        assertEquals("✗ Invalid party slot!", lastChat());
        // Five more with Pikachu fill the party, so withdrawing Snorlax has nowhere to go.
        act("give eevee", "give ditto", "give zubat", "give pidgey", "give staryu");
        Pokemon snorlax = stored("snorlax");
        act("use", "click 106 84");
        assertEquals("✗ Your party is full!", lastChat());
        // A refused withdrawal keeps the snapshot.
        assertNotNull(CobblemonHome.getStorage().getSnapshot(host.player.method_5667(), snorlax.getUuid()));
    }

    // Guards the public helpers of CobblemonEventHandler.
    @Test
    void eventHandlerHelpers() throws Exception {
        start(false);
        act("give pikachu", "pc zubat");
        Pokemon inParty = party().get(0);
        Pokemon inPc = Cobblemon.INSTANCE.getStorage().getPC(host.player).iterator().next();
        // A second player registered with the server, so getAllWorldPokemonUuids must reach
        // Pokémon outside host.player.
        class_3222 other = new class_3222(host.server, UUID.randomUUID(), "Other");
        host.server.method_3760().method_14571().add(other);
        Pokemon othersPokemon = PokemonProperties.Companion.parse("ditto").create();
        Cobblemon.INSTANCE.getStorage().getParty(other).add(othersPokemon);
        assertEquals(host.player, CobblemonEventHandler.getPlayerByUuid(host.player.method_5667()));
        // An unknown UUID gives null, not an exception.
        assertNull(CobblemonEventHandler.getPlayerByUuid(UUID.randomUUID()));
        assertEquals(host.player, CobblemonEventHandler.findOwner(inParty));
        // findOwner must search the PC as well as the party.
        assertEquals(host.player, CobblemonEventHandler.findOwner(inPc));
        // Only this player's party and PC count here; the other player's Ditto is left out.
        assertEquals(Set.of(inParty.getUuid(), inPc.getUuid()), CobblemonEventHandler.getCurrentPokemonUuids(host.player));
        assertEquals(Set.of(inParty.getUuid(), inPc.getUuid(), othersPokemon.getUuid()),
            CobblemonEventHandler.getAllWorldPokemonUuids(host.server));
    }

    // Guards HOME across a restart: the files are read again when the player rejoins.
    @Test
    void homeSurvivesRestart() throws Exception {
        start(false);
        act("give pikachu", "give eevee", "use", "click 341 84");
        // The world folder is emptied only before each test, so the second start reads the same
        // files; one Pokémon was deposited and Eevee stayed.
        host.stop();
        start(false);
        assertEquals(1, CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()).size());
        act("use", "click 106 84");
        assertEquals("Pikachu", party().get(0).getSpecies().getName());
        assertEquals("✓ Withdrew Pikachu from HOME.", lastChat());
    }
}
