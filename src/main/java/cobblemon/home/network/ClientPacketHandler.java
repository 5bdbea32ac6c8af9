package cobblemon.home.network;

import cobblemon.home.client.ClientHomeStorage;
import cobblemon.home.client.HomeScreen;
import cobblemon.home.network.client.SyncClientSnapshotsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Client-side packet handler
 */
public class ClientPacketHandler {
    
    private static List<HomeSnapshotData> cachedSnapshots = new ArrayList<>();
    private static List<PartyPokemonData> cachedPartyData = new ArrayList<>();
    private static Runnable screenOpener = null;
    private static Consumer<Object> packetSender = null;
    
    /**
     * Set the screen opener callback
     */
    public static void setScreenOpener(Runnable opener) {
        screenOpener = opener;
    }
    
    /**
     * Set the packet sender callback
     */
    public static void setPacketSender(Consumer<Object> sender) {
        packetSender = sender;
    }
    
    /**
     * Handle synced home snapshots - store snapshots in cache
     */
    public static void handleSyncData(List<HomeSnapshotData> snapshots) {
        cachedSnapshots = new ArrayList<>(snapshots);
    }
    
    /**
     * Handle synced party data - store party data in cache
     * Also refresh the HomeScreen to show updated party
     */
    public static void handleSyncPartyData(List<PartyPokemonData> partyData) {
        cachedPartyData = new ArrayList<>(partyData);
        
        // Refresh HomeScreen if open
        class_310 mc = class_310.method_1551();
        class_437 screen = mc.field_1755;
        if (screen instanceof HomeScreen homeScreen) {
            homeScreen.setPartyPokemon(partyData);
        }
    }
    
    /**
     * Open the screen and load cached data
     */
    public static void handleOpenScreen() {
        if (screenOpener != null) {
            // Open the screen
            screenOpener.run();
            
            // Load cached party data
            class_310 mc = class_310.method_1551();
            class_437 screen = mc.field_1755;
            if (screen instanceof HomeScreen homeScreen) {
                homeScreen.setPartyPokemon(cachedPartyData);
            }
        }
    }
    
    /**
     * Read local PC snapshots and send them to the server
     */
    public static void handleRequestClientSnapshots() {
        // Scan local PC snapshots
        List<SyncClientSnapshotsPacket.ClientSnapshotData> localSnapshots = 
            ClientHomeStorage.readLocalSnapshots();
        
        // Send to server
        sendToServer(new SyncClientSnapshotsPacket(localSnapshots));
    }
    
    /**
     * Get the cached snapshots
     */
    public static List<HomeSnapshotData> getCachedSnapshots() {
        return cachedSnapshots;
    }
    
    /**
     * Get the cached party data
     */
    public static List<PartyPokemonData> getCachedPartyData() {
        return cachedPartyData;
    }
    
    /**
     * Send a packet to the server
     */
    public static void sendToServer(Object packet) {
        if (packetSender != null) {
            packetSender.accept(packet);
        } else {
            System.err.println("HOME CLIENT: No packet sender configured!");
        }
    }
    
    /**
     * Delete specific snapshot from client PC
     */
    public static void handleDeleteLocalSnapshot(UUID pokemonUuid) {
        ClientHomeStorage.deleteLocalSnapshot(pokemonUuid);
    }
    
    /**
     * Save snapshot JSON to client PC
     */
    public static void handleTransferToLocal(String snapshotJson) {
        ClientHomeStorage.saveLocalSnapshot(snapshotJson);
    }
}
