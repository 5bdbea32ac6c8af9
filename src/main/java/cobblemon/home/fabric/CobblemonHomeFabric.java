/*
 * Wires the mod into Fabric at startup: runs the shared init, registers the storage terminal
 * block, its item and a creative tab, declares the custom payload types, and hooks commands plus
 * the server start, stop and player join events. Packets from clients are handed to ModNetworking
 * handlers on the server thread, while outgoing packets leave through the ModNetworking.HANDLER
 * instance built here, which checks that the client accepts each type before sending. On server
 * start a stable world UUID and a display name are worked out and passed to the storage, whose
 * cache is cleared when the server stops.
 */
package cobblemon.home.fabric;

import cobblemon.home.CobblemonHome;
import cobblemon.home.commands.HomeCommands;
import cobblemon.home.network.ModNetworking;
import cobblemon.home.network.OpenHomeScreenPacket;
import cobblemon.home.network.RequestDeletePacket;
import cobblemon.home.network.RequestDepositAllPCPacket;
import cobblemon.home.network.RequestManualDepositPacket;
import cobblemon.home.network.RequestRetrievePacket;
import cobblemon.home.network.SyncHomeDataPacket;
import cobblemon.home.network.client.RequestDepositPacket;
import cobblemon.home.network.client.RequestTransferToLocalPacket;
import cobblemon.home.network.client.RequestWithdrawPacket;
import cobblemon.home.network.client.SyncClientSnapshotsPacket;
import cobblemon.home.network.client.UpdateConfigPacket;
import cobblemon.home.network.server.DeleteLocalSnapshotPacket;
import cobblemon.home.network.server.RequestClientSnapshotsPacket;
import cobblemon.home.network.server.SyncPartyDataPacket;
import cobblemon.home.network.server.TransferToLocalPacket;
import cobblemon.home.registry.ModBlocks;
import cobblemon.home.registry.ModCreativeTabs;
import cobblemon.home.registry.ModItems;

import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_7923;

public final class CobblemonHomeFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Shared init runs before content and networking registration; the callbacks registered
        // below only run later, when their events fire.
        CobblemonHome.init();
        registerContent();
        registerNetworking();

        // Register commands directly
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The environment argument is ignored, so the commands are added for every environment
            // the callback reports.
            HomeCommands.register(dispatcher);
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Events are registered when a server starts rather than during mod init; because the
            // listener stays registered, a second server start in the same process calls this
            // again.
            CobblemonHome.registerEvents();

            // Detect whether this is a dedicated server
            boolean isDedicated = server.method_3816();
            CobblemonHome.setDedicatedServer(isDedicated);

            // Determine world ID from folder name and seed
            class_3218 overworld = server.method_3847(class_1937.field_25179);
            // Without an overworld the current world is not updated at all, and the storage keeps
            // whatever world it held before.
            if (overworld != null) {
                // The save path is the world folder resolved with ".", so it is normalized to
                // give the folder's own name.
                Path worldPath = server.method_27050(class_5218.field_24188).toAbsolutePath().normalize();
                // Example: a path ending in saves/MyWorld/. normalizes to saves/MyWorld, so the
                // folder name is "MyWorld".
                String folderName = worldPath.getFileName().toString();
                // The seed joins the folder name in the world key, so two saves with the same
                // folder name but different seeds get different keys.
                long seed = overworld.method_8412();
                String worldName = server.method_27728().method_150();

                // Fallback order for the display name is the stored name, then the folder name,
                // then the literal "World" if the folder name is itself ".". Example: an empty
                // stored name in folder "Survival" gives "Survival".
                if (worldName == null || worldName.isEmpty() || worldName.equals(".")) {
                    worldName = folderName.equals(".") ? "World" : folderName;
                }

                // nameUUIDFromBytes gives a type 3, MD5-based UUID, so the same folder name and
                // seed map to the same UUID on every restart, while renaming the folder or
                // changing the seed gives a new one. Example: folder "Survival" with seed 12345
                // hashes the text "Survival_12345".
                UUID worldUuid = UUID.nameUUIDFromBytes((folderName + "_" + seed).getBytes());
                CobblemonHome.getStorage().setCurrentWorld(worldUuid, worldName);
            }
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // The storage cache is emptied as the server stops, before any later start sets a new
            // current world.
            CobblemonHome.getStorage().clearCache();
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Only the player's UUID is captured for the background task.
            UUID playerUuid = handler.method_32311().method_5667();
            // The preload runs on the common ForkJoinPool without holding up the join. The
            // returned future is discarded, so an exception thrown inside it is neither logged nor
            // rethrown here.
            CompletableFuture.runAsync(() -> {
                CobblemonHome.getStorage().preloadPlayerSnapshots(playerUuid);
            });
        });
    }

    /**
     * Each registered object is also exposed through a supplier on ModBlocks, ModItems or
     * ModCreativeTabs. Each supplier is assigned only after its registration call, so any reader
     * gets the registered instance.
     */
    private void registerContent() {
        class_2248 homeStorageBlock = ModBlocks.createHomeStorageBlock();
        // The block and the item share the id cobblemon_home:home_storage_terminal, each in its
        // own registry.
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("cobblemon_home", "home_storage_terminal"), homeStorageBlock);
        ModBlocks.HOME_STORAGE = () -> homeStorageBlock;

        // The item is built around the same block instance that was just registered, with default
        // item settings.
        class_1747 homeStorageItem = new class_1747(homeStorageBlock, new class_1792.class_1793());
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon_home", "home_storage_terminal"), homeStorageItem);
        ModItems.HOME_STORAGE = () -> homeStorageItem;

        // The builder receives a translatable text for itemGroup.cobblemon_home, a supplier that
        // creates a new stack of the terminal item on each call, and an entries callback that adds
        // only that item.
        class_1761 homeTab = FabricItemGroup.builder()
                .method_47321(class_2561.method_43471("itemGroup.cobblemon_home"))
                .method_47320(() -> new class_1799(homeStorageItem))
                .method_47317((params, output) -> {
                    output.method_45421(homeStorageItem);
                })
                .method_47324();
        // The tab is registered as cobblemon_home:home_tab.
        class_2378.method_10230(class_7923.field_44687, class_2960.method_60655("cobblemon_home", "home_tab"), homeTab);
        ModCreativeTabs.HOME_TAB = () -> homeTab;
    }

    /**
     * Payload types must be registered with their codecs before their receivers are installed or
     * any of them is sent. Nine types are declared for client to server and six for server to
     * client.
     */
    private void registerNetworking() {
        // C2S payloads
        PayloadTypeRegistry.playC2S().register(RequestRetrievePacket.TYPE, RequestRetrievePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestManualDepositPacket.TYPE, RequestManualDepositPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestDepositAllPCPacket.TYPE, RequestDepositAllPCPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestDeletePacket.TYPE, RequestDeletePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestDepositPacket.TYPE, RequestDepositPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestWithdrawPacket.TYPE, RequestWithdrawPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(SyncClientSnapshotsPacket.TYPE, SyncClientSnapshotsPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateConfigPacket.TYPE, UpdateConfigPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestTransferToLocalPacket.TYPE, RequestTransferToLocalPacket.CODEC);

        // S2C payloads
        PayloadTypeRegistry.playS2C().register(OpenHomeScreenPacket.TYPE, OpenHomeScreenPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncHomeDataPacket.TYPE, SyncHomeDataPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncPartyDataPacket.TYPE, SyncPartyDataPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(RequestClientSnapshotsPacket.TYPE, RequestClientSnapshotsPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(DeleteLocalSnapshotPacket.TYPE, DeleteLocalSnapshotPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(TransferToLocalPacket.TYPE, TransferToLocalPacket.CODEC);

        // Every receiver follows one pattern: read the player from the context in the callback,
        // then queue the work with context.server().execute so the ModNetworking handler runs on
        // the server's main thread rather than the networking thread.
        ServerPlayNetworking.registerGlobalReceiver(RequestRetrievePacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> ModNetworking.handleRetrieveRequest(player, payload.pokemonUuid()));
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestManualDepositPacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> ModNetworking.handleManualDepositRequest(player));
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestDepositAllPCPacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> ModNetworking.handleDepositAllPCRequest(player));
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestDeletePacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> ModNetworking.handleDeleteRequest(player, payload.pokemonUuid()));
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestDepositPacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // Deposit is addressed by a party slot index taken from the client, while retrieve,
            // delete and withdraw name a Pokémon by UUID.
            context.server().execute(() -> ModNetworking.handleDepositRequest(player, payload.partySlotIndex()));
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestWithdrawPacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> ModNetworking.handleWithdrawRequest(player, payload.pokemonUuid()));
        });

        ServerPlayNetworking.registerGlobalReceiver(SyncClientSnapshotsPacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The whole snapshot collection decoded from the client is forwarded in one call.
            context.server().execute(() -> ModNetworking.handleClientSnapshots(player, payload.snapshots()));
        });

        ServerPlayNetworking.registerGlobalReceiver(UpdateConfigPacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // Only the cross-world transfer flag travels in a config update.
            context.server().execute(() -> ModNetworking.handleConfigUpdate(player, payload.allowCrossWorldTransfers()));
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestTransferToLocalPacket.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // Transfer carries a collection of UUIDs, so several Pokémon can move in one request.
            context.server().execute(() -> ModNetworking.handleTransferToLocalRequest(player, payload.pokemonUuids()));
        });

        // Set up NetworkHandler for sending S2C packets
        CobblemonHome.LOGGER.debug("HOME: Creating network handler instance...");
        // HANDLER is assigned at the end of networking setup, so a send made before this point
        // finds whatever value HANDLER held before. sendToPlayer matches the packet against the
        // six server-to-client types in turn; any other object is dropped silently after the first
        // debug line.
        ModNetworking.HANDLER = new ModNetworking.NetworkHandler() {
            @Override
            public void sendToPlayer(class_3222 player, Object packet) {
                CobblemonHome.LOGGER.debug("HOME SERVER: sendToPlayer called with packet type: {}", packet.getClass().getSimpleName());

                if (packet instanceof OpenHomeScreenPacket openHome) {
                    CobblemonHome.LOGGER.debug("HOME SERVER: Attempting to send OpenHomeScreenPacket to {}", player.method_5477().getString());
                    // canSend is false when the client has not declared that it can receive this
                    // payload type, for example a client without the mod. The packet is then
                    // dropped with an error log and no exception.
                    boolean canSend = ServerPlayNetworking.canSend(player, OpenHomeScreenPacket.TYPE);
                    CobblemonHome.LOGGER.debug("HOME SERVER: Can send OpenHomeScreenPacket? {}", canSend);

                    if (canSend) {
                        ServerPlayNetworking.send(player, openHome);
                        CobblemonHome.LOGGER.debug("HOME SERVER: OpenHomeScreenPacket sent!");
                    } else {
                        CobblemonHome.LOGGER.error("HOME SERVER: Cannot send OpenHomeScreenPacket - client doesn't support it!");
                    }
                } else if (packet instanceof SyncHomeDataPacket syncHome) {
                    CobblemonHome.LOGGER.debug("HOME SERVER: Attempting to send SyncHomeDataPacket to {}", player.method_5477().getString());
                    boolean canSend = ServerPlayNetworking.canSend(player, SyncHomeDataPacket.TYPE);
                    CobblemonHome.LOGGER.debug("HOME SERVER: Can send SyncHomeDataPacket? {}", canSend);

                    if (canSend) {
                        ServerPlayNetworking.send(player, syncHome);
                        CobblemonHome.LOGGER.debug("HOME SERVER: SyncHomeDataPacket sent!");
                    } else {
                        CobblemonHome.LOGGER.error("HOME SERVER: Cannot send SyncHomeDataPacket - client doesn't support it!");
                    }
                } else if (packet instanceof SyncPartyDataPacket syncParty) {
                    // This branch and the later ones log the send attempt and the outcome but not
                    // the canSend value itself.
                    CobblemonHome.LOGGER.debug("HOME SERVER: Attempting to send SyncPartyDataPacket to {}", player.method_5477().getString());
                    boolean canSend = ServerPlayNetworking.canSend(player, SyncPartyDataPacket.TYPE);
                    if (canSend) {
                        ServerPlayNetworking.send(player, syncParty);
                        CobblemonHome.LOGGER.debug("HOME SERVER: SyncPartyDataPacket sent!");
                    } else {
                        CobblemonHome.LOGGER.error("HOME SERVER: Cannot send SyncPartyDataPacket - client doesn't support it!");
                    }
                } else if (packet instanceof RequestClientSnapshotsPacket requestSnapshots) {
                    CobblemonHome.LOGGER.debug("HOME SERVER: Attempting to send RequestClientSnapshotsPacket to {}", player.method_5477().getString());
                    boolean canSend = ServerPlayNetworking.canSend(player, RequestClientSnapshotsPacket.TYPE);
                    if (canSend) {
                        ServerPlayNetworking.send(player, requestSnapshots);
                        CobblemonHome.LOGGER.debug("HOME SERVER: RequestClientSnapshotsPacket sent!");
                    } else {
                        CobblemonHome.LOGGER.error("HOME SERVER: Cannot send RequestClientSnapshotsPacket - client doesn't support it!");
                    }
                } else if (packet instanceof DeleteLocalSnapshotPacket deleteSnapshot) {
                    CobblemonHome.LOGGER.debug("HOME SERVER: Attempting to send DeleteLocalSnapshotPacket to {}", player.method_5477().getString());
                    boolean canSend = ServerPlayNetworking.canSend(player, DeleteLocalSnapshotPacket.TYPE);
                    if (canSend) {
                        ServerPlayNetworking.send(player, deleteSnapshot);
                        CobblemonHome.LOGGER.debug("HOME SERVER: DeleteLocalSnapshotPacket sent!");
                    } else {
                        CobblemonHome.LOGGER.error("HOME SERVER: Cannot send DeleteLocalSnapshotPacket - client doesn't support it!");
                    }
                } else if (packet instanceof TransferToLocalPacket transferToLocal) {
                    CobblemonHome.LOGGER.debug("HOME SERVER: Attempting to send TransferToLocalPacket to {}", player.method_5477().getString());
                    boolean canSend = ServerPlayNetworking.canSend(player, TransferToLocalPacket.TYPE);
                    if (canSend) {
                        ServerPlayNetworking.send(player, transferToLocal);
                        CobblemonHome.LOGGER.debug("HOME SERVER: TransferToLocalPacket sent!");
                    } else {
                        CobblemonHome.LOGGER.error("HOME SERVER: Cannot send TransferToLocalPacket - client doesn't support it!");
                    }
                }
            }

            @Override
            public void sendToServer(Object packet) {
                // Not used on Fabric server side
            }
        };
        CobblemonHome.LOGGER.debug("HOME: Network handler created and assigned!");
    }
}
