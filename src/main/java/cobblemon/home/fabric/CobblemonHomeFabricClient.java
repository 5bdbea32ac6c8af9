/*
 * Connects the client side of HOME networking on Fabric. Each receiver takes the payload that the
 * type's CODEC has already decoded and queues a ClientPacketHandler call through
 * context.client().execute, so every handler runs as a task on the client. The two setters at the
 * end give ClientPacketHandler a way to open HomeScreen and a way to send payloads to the server.
 */
package cobblemon.home.fabric;

import cobblemon.home.client.HomeScreen;
import cobblemon.home.network.ClientPacketHandler;
import cobblemon.home.network.OpenHomeScreenPacket;
import cobblemon.home.network.SyncHomeDataPacket;
import cobblemon.home.network.server.DeleteLocalSnapshotPacket;
import cobblemon.home.network.server.RequestClientSnapshotsPacket;
import cobblemon.home.network.server.SyncPartyDataPacket;
import cobblemon.home.network.server.TransferToLocalPacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Fabric client entry point. It binds the six server-to-client payloads to ClientPacketHandler,
 * each run on the client thread, and gives the handler its screen opener and packet sender.
 */
public final class CobblemonHomeFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The snapshot list is read from the payload when the queued task runs.
        ClientPlayNetworking.registerGlobalReceiver(SyncHomeDataPacket.TYPE, (payload, context) ->
            context.client().execute(() -> ClientPacketHandler.handleSyncData(payload.snapshots())));

        // The party list goes to the party handler and is kept separate from the HOME snapshots.
        ClientPlayNetworking.registerGlobalReceiver(SyncPartyDataPacket.TYPE, (payload, context) ->
            context.client().execute(() -> ClientPacketHandler.handleSyncPartyData(payload.partyPokemon())));

        // This payload has no fields, so the method reference is queued directly.
        ClientPlayNetworking.registerGlobalReceiver(OpenHomeScreenPacket.TYPE, (payload, context) ->
            context.client().execute(ClientPacketHandler::handleOpenScreen));

        // This payload also has no fields; its arrival is the whole request.
        ClientPlayNetworking.registerGlobalReceiver(RequestClientSnapshotsPacket.TYPE, (payload, context) ->
            context.client().execute(ClientPacketHandler::handleRequestClientSnapshots));

        // Only the Pokémon UUID is passed on, naming which local snapshot to remove.
        ClientPlayNetworking.registerGlobalReceiver(DeleteLocalSnapshotPacket.TYPE, (payload, context) ->
            context.client().execute(() -> ClientPacketHandler.handleDeleteLocalSnapshot(payload.pokemonUuid())));

        // The snapshot arrives as a single JSON string and is passed on unparsed.
        ClientPlayNetworking.registerGlobalReceiver(TransferToLocalPacket.TYPE, (payload, context) ->
            context.client().execute(() -> ClientPacketHandler.handleTransferToLocal(payload.snapshotJson())));

        // The opener is stored for later and builds a new HomeScreen each time it runs.
        ClientPacketHandler.setScreenOpener(() -> class_310.method_1551().method_1507(new HomeScreen()));
        // Outgoing packets from ClientPacketHandler are cast to the payload type and sent through
        // ClientPlayNetworking.send.
        ClientPacketHandler.setPacketSender(packet -> ClientPlayNetworking.send((class_8710) packet));
    }
}
