package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cobblemon.home.client.ClientHomeStorage;
import cobblemon.home.config.ModConfig;
import cobblemon.home.network.client.RequestTransferToLocalPacket;
import cobblemon.home.network.client.SyncClientSnapshotsPacket;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.Test;

class CrossWorldTest extends GameTest {

    private Pokemon stored(String properties) {
        Pokemon pokemon = PokemonProperties.Companion.parse(properties).create();
        assertTrue(CobblemonHome.getStorage().depositPokemon(host.player, pokemon, host.server.method_30611()));
        return pokemon;
    }

    private Path localFile(Pokemon pokemon) {
        return Path.of("client", "cobblemon_home", "data", host.player.method_5667().toString(), pokemon.getUuid() + ".json");
    }

    /** A local snapshot, as ClientHomeStorage reads it: a HOME file of this world moved to the client's folder. */
    private Pokemon local(String properties) throws Exception {
        Pokemon pokemon = stored(properties);
        Files.createDirectories(localFile(pokemon).getParent());
        Files.move(Path.of("client").relativize(localFile(pokemon)), localFile(pokemon));
        CobblemonHome.getStorage().deleteSnapshot(host.player.method_5667(), pokemon.getUuid());
        return pokemon;
    }

    // Guards opening HOME with transfers on: the client's local snapshots are merged in, marked "(Local)".
    @Test
    void openingMergesLocalSnapshots() throws Exception {
        start(false);
        ModConfig.get().setAllowCrossWorldTransfers(true);
        local("lapras");
        stored("snorlax");
        act("use", "move 106 84");
        assertTrue(host.render().drawnText.contains("Origin: Survival (Local)"), host.render().drawnText.toString());
        act("move 142 84");
        assertTrue(host.render().drawnText.contains("Origin: Survival"), host.render().drawnText.toString());
    }

    // Guards the fallback: when the client cannot answer (it was not connected when asked), HOME opens after 2 s with the server's data alone.
    @Test
    void opensWithServerDataWhenClientDoesNotAnswer() throws Exception {
        start(false);
        ModConfig.get().setAllowCrossWorldTransfers(true);
        local("lapras");
        stored("magmar");
        // Not connected when asked: canSend is false, so the request never reaches the client; then it is back.
        host.client.connectedServer = null;
        act("use");
        host.client.connectedServer = host.server;
        assertNull(host.client.field_1755);
        act("wait 2.2");
        List<String> text = host.render().drawnText;
        assertTrue(text.contains("Magmar") && !text.contains("Lapras"), text.toString());
    }

    // Guards the transfer to local: selected Pokémon are written to the client's folder and leave the server's HOME.
    @Test
    void transferMovesSelectedPokemonToClient() throws Exception {
        start(false);
        ModConfig.get().setAllowCrossWorldTransfers(true);
        Pokemon eevee = stored("eevee");
        Pokemon pidgey = stored("pidgey");
        act("use", "click 280 268", "click 106 84", "click 142 84", "click 334 268");
        assertTrue(Files.exists(localFile(eevee)) && Files.exists(localFile(pidgey)));
        assertFalse(Files.exists(Path.of("client").relativize(localFile(eevee))));
        assertTrue(CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()).isEmpty());
        assertEquals("✓ Transferred 2 Pokémon to local storage.", lastChat());
    }

    // Guards withdrawing a local copy: it joins the party with its origin in persistent data, and the client deletes its file.
    @Test
    void withdrawFromLocalKeepsOriginAndDeletesFile() throws Exception {
        start(false);
        ModConfig.get().setAllowCrossWorldTransfers(true);
        Pokemon dratini = local("dratini");
        // Its Pokémon data carries no origin (a hand-made file), so the origin must come from the snapshot's fields.
        JsonObject json = JsonParser.parseString(Files.readString(localFile(dratini))).getAsJsonObject();
        json.getAsJsonObject("pokemonData").add("PersistentData", new JsonObject());
        Files.writeString(localFile(dratini), json.toString());
        act("use", "click 106 84");
        Pokemon back = Cobblemon.INSTANCE.getStorage().getParty(host.player).get(0);
        assertEquals(dratini.getUuid(), back.getUuid());
        assertEquals(json.get("originWorldUuid").getAsString(), back.getPersistentData().method_10558("cobblemon_home_origin_world_uuid"));
        assertEquals("Survival", back.getPersistentData().method_10558("cobblemon_home_origin_world_name"));
        assertFalse(Files.exists(localFile(dratini)));
        assertEquals("✓ Withdrew Dratini from local storage.", lastChat());
    }

    // Guards the origin across worlds: deposited in world A, taken to world B through local storage and deposited there, it keeps origin A.
    @Test
    void originSurvivesAnotherWorld() throws Exception {
        start(false);
        ModConfig.get().setAllowCrossWorldTransfers(true);
        act("give swinub", "give ditto", "use", "click 341 84", "click 280 268", "click 106 84", "click 334 268");
        host.stop();
        host = ExampleHost.start(false, "worldB", 7L, "Johto", playerName);
        act("give ditto", "use", "click 106 84", "click 377 84");
        assertEquals(List.of("Survival"), CobblemonHome.getStorage().getPlayerSnapshots(host.player.method_5667()).stream()
            .map(s -> s.getOriginWorldName()).toList());
    }

    // Guards the cross-world rules: no transfer while the setting is off, and a malformed local file is skipped.
    @Test
    void crossWorldRules() throws Exception {
        start(false);
        Pokemon caterpie = stored("caterpie");
        ClientPlayNetworking.send(new RequestTransferToLocalPacket(List.of(caterpie.getUuid())));
        assertEquals("✗ Cross-world transfers are disabled.", lastChat());
        assertNotNull(CobblemonHome.getStorage().getSnapshot(host.player.method_5667(), caterpie.getUuid()));
        Pokemon mewtwo = local("mewtwo");
        // The good file goes to the second folder ClientHomeStorage reads, so the broken one is always read first.
        Path data = localFile(mewtwo).getParent();
        Path second = Path.of("client", "cobblemon_home", "client", data.getFileName().toString());
        Files.createDirectories(second.getParent());
        Files.move(data, second);
        Files.createDirectories(data);
        Files.writeString(data.resolve("broken.json"), "{\"pokemonUuid\": ");
        List<SyncClientSnapshotsPacket.ClientSnapshotData> read = ClientHomeStorage.readLocalSnapshots();
        assertEquals(List.of(mewtwo.getUuid().toString()), read.stream().map(s -> s.pokemonUuid()).toList());
    }
}
