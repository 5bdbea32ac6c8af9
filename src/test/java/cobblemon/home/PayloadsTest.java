/*
 * Sends each payload that has fields through the payload registry of the direction it travels in
 * and checks that the decoded copy equals the original. Payloads the client sends go through the
 * C2S registry and those the server sends through the S2C one. A payload registered in the other
 * direction, or a codec that drops or reorders a field, fails the equality.
 */
package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cobblemon.home.network.HomeSnapshotData;
import cobblemon.home.network.PartyPokemonData;
import cobblemon.home.network.RequestDeletePacket;
import cobblemon.home.network.RequestRetrievePacket;
import cobblemon.home.network.SyncHomeDataPacket;
import cobblemon.home.network.client.RequestDepositPacket;
import cobblemon.home.network.client.RequestTransferToLocalPacket;
import cobblemon.home.network.client.RequestWithdrawPacket;
import cobblemon.home.network.client.SyncClientSnapshotsPacket;
import cobblemon.home.network.client.UpdateConfigPacket;
import cobblemon.home.network.server.DeleteLocalSnapshotPacket;
import cobblemon.home.network.server.SyncPartyDataPacket;
import cobblemon.home.network.server.TransferToLocalPacket;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

class PayloadsTest extends GameTest {

    // Every payload with fields comes out of its codec equal to what went in, nullable strings
    // both present and absent.
    @Test
    void everyPayloadSurvivesItsCodec() throws Exception {
        start(false);
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        // This snapshot has no nickname but a held item, and the next one the reverse, so each
        // nullable string is encoded once present and once absent.
        HomeSnapshotData stored = new HomeSnapshotData(a, "Pikachu", null, 12, true, "Survival", 5L, "adamant",
            "static", "MALE", "cobblemon:leppa_berry", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        HomeSnapshotData nicknamed = new HomeSnapshotData(b, "Eevee", "Sparky", 5, false, "Other (Local)", 6L, "calm",
            "adaptability", "FEMALE", null, 31, 30, 29, 28, 27, 26, 252, 252, 6, 0, 0, 0);
        // The client-side snapshot keeps its nickname null and ends with a JSON text, whose quotes
        // and colon must come back unchanged.
        SyncClientSnapshotsPacket.ClientSnapshotData local = new SyncClientSnapshotsPacket.ClientSnapshotData(
            a.toString(), b.toString(), "Survival", 7L, "Pikachu", null, 12, true, "adamant", "static", "MALE",
            "cobblemon:oran_berry", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, "{\"Species\":\"pikachu\"}");
        List<class_8710> toServer = List.of(new RequestRetrievePacket(a), new RequestDeletePacket(a), new RequestDepositPacket(3),
            new RequestWithdrawPacket(b), new SyncClientSnapshotsPacket(List.of(local)), new UpdateConfigPacket(true),
            new RequestTransferToLocalPacket(List.of(a, b)));
        List<class_8710> toClient = List.of(new SyncHomeDataPacket(List.of(stored, nicknamed)),
            new SyncPartyDataPacket(List.of(new PartyPokemonData(a, "Pikachu", null, 12, true, "MALE", 0),
                new PartyPokemonData(b, "Eevee", "Sparky", 5, false, "FEMALE", 4))),
            new DeleteLocalSnapshotPacket(b), new TransferToLocalPacket("{\"pokemonUuid\":\"" + a + "\"}"));
        for (class_8710 payload : toServer) {
            assertEquals(payload, PayloadTypeRegistry.transfer(PayloadTypeRegistry.playC2S(), payload));
        }
        for (class_8710 payload : toClient) {
            assertEquals(payload, PayloadTypeRegistry.transfer(PayloadTypeRegistry.playS2C(), payload));
        }
    }
}
