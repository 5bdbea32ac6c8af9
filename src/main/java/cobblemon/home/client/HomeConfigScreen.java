package cobblemon.home.client;

import cobblemon.home.config.ModConfig;
import cobblemon.home.network.ClientPacketHandler;
import cobblemon.home.network.client.UpdateConfigPacket;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_5250;

/**
 * Configuration screen for the Cobblemon Home mod.
 * Provides a GUI for toggling mod settings.
 *
 * Features:
 * - Toggle cross-world transfer permissions
 * - Permission checking (op-only for servers)
 * - Tooltip for the transfers setting
 * - ESC to close and save changes
 */
public class HomeConfigScreen extends class_437 {

    private final class_437 parent;

    // Screen dimensions
    private static final int BUTTON_WIDTH = 310;
    private static final int BUTTON_HEIGHT = 20;
    private static final int SPACING = 24;

    // Widgets
    private class_4185 transfersButton;
    private class_2561 tooltip;
    private boolean canEditConfig;
    private boolean isOnServer;

    /**
     * Creates a new config screen with the given parent screen.
     *
     * @param parent The screen to return to when closing
     */
    public HomeConfigScreen(class_437 parent) {
        super(class_2561.method_43471("config.cobblemon_home.title"));
        this.parent = parent;
    }

    /**
     * Initializes the screen layout by creating all the widgets.
     *
     * Creates:
     * - Toggle button for cross-world transfers
     * - Done button to close and save
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        ModConfig config = ModConfig.get();
        class_310 mc = class_310.method_1551();
        // Must be set before the tooltip and the button are built, because getTransfersButtonText
        // reads it.
        canEditConfig = canPlayerEditConfig();
        // A LAN host has an integrated server, so it counts as local, not remote.
        isOnServer = mc.method_1576() == null && mc.method_1558() != null; // Connected to a remote server

        // Pick the tooltip based on permissions and whether we are on a remote server
        tooltip = canEditConfig
                ? (isOnServer
                ? class_2561.method_43471("config.cobblemon_home.permission_granted")
                .method_27693("\n")
                .method_10852(class_2561.method_43471("config.cobblemon_home.changes_immediate"))
                : class_2561.method_43471("config.cobblemon_home.allow_cross_world_transfers.tooltip"))
                : class_2561.method_43471("config.cobblemon_home.server_owner_only");

        int centerX = this.field_22789 / 2;
        int startY = 80;

        // Create cross-world transfer toggle button
        this.transfersButton = this.method_37063(class_4185.method_46430(
                this.getTransfersButtonText(),
                button -> {
                    // Only allow toggling if user has permission
                    if (canEditConfig) {
                        // Changes the shared config object at once. On a remote server it is only
                        // sent, never saved to disk from this screen.
                        boolean newValue = !config.getAllowCrossWorldTransfers();
                        config.setAllowCrossWorldTransfers(newValue);
                        // Relabels after the change, because the label reads the current config
                        // value.
                        button.method_25355(this.getTransfersButtonText());

                        // If on server, send packet to update live server
                        if (isOnServer) {
                            UpdateConfigPacket packet = new UpdateConfigPacket(newValue);
                            ClientPacketHandler.sendToServer(packet);
                        }
                    }
                }
        ).method_46434(centerX - BUTTON_WIDTH / 2, startY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        // Gray out button if no permission
        this.transfersButton.field_22763 = canEditConfig;

        // Create done button to save and close
        this.method_37063(class_4185.method_46430(
                class_5244.field_24334,
                button -> {
                    // Only save if user has permission and not on server
                    if (canEditConfig && !isOnServer) {
                        // Done and ESC save under the same condition; keep the two in step.
                        ModConfig.save();
                    }
                    // Returns to the parent screen even when nothing was saved.
                    this.field_22787.method_1507(this.parent);
                }
        ).method_46434(centerX - 100, this.field_22790 - 27, 200, 20).method_46431());
    }

    /**
     * Checks if the player has permission to edit server config.
     * On servers: Check if player is op (permission level 3)
     * On integrated servers or single players: Always allowed.
     *
     * @return true if player can edit config
     */
    private boolean canPlayerEditConfig() {
        class_310 mc = class_310.method_1551();
        // No local player means editing is refused.
        if (mc.field_1724 == null) return false;

        // On integrated server (single player or opened to LAN), always allow
        if (mc.method_1576() != null) {
            // Single player and LAN hosts pass here. Players who join a LAN world have no
            // integrated server and fall through to the level-3 check.
            return true;
        }

        // On remote server, check if player has permission level 3
        return mc.field_1724.method_5687(3);
    }

    /**
     * Gets the button text for the cross-world transfers setting.
     *
     * @return Formatted text component for the button
     */
    private class_2561 getTransfersButtonText() {
        // Read fresh on every call, so the label always matches the stored value.
        boolean enabled = ModConfig.get().getAllowCrossWorldTransfers();

        // If no permission, show grayed out text with status
        if (!canEditConfig) {
            // The no-permission label is a plain string with § colour codes and literal ON/OFF, so
            // only the setting name and the server-controlled suffix are translated.
            String serverControlled = class_2561.method_43471("config.cobblemon_home.server_controlled").getString();
            return class_2561.method_43470("§7" + class_2561.method_43471("config.cobblemon_home.allow_cross_world_transfers").getString()
                    + ": §8" + (enabled ? "ON" : "OFF") + " §7(" + serverControlled + ")");
        }

        // Use translated on/off value
        class_5250 status = enabled
                ? class_2561.method_43471("config.cobblemon_home.option.on")
                : class_2561.method_43471("config.cobblemon_home.option.off");

        return class_2561.method_43471("config.cobblemon_home.allow_cross_world_transfers")
                .method_27693(": ")
                .method_10852(status);
    }

    /**
     * Renders the screen background.
     * Draws a semi-transparent dark overlay over the game world.
     *
     * @param context The drawing context
     * @param mouseX Mouse X position
     * @param mouseY Mouse Y position
     * @param delta Time since last render
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw semi-transparent dark background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xD0101010);
    }

    /**
     * Renders the screen contents (title, description, widgets).
     * Draws:
     * - All widgets (buttons)
     * - Title text at the top
     * - Permission/warning text
     * - Tooltip if applicable
     *
     * @param context The drawing context
     * @param mouseX Mouse X position
     * @param mouseY Mouse Y position
     * @param delta Time since last render
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Widgets are drawn first, so the title and warning text render on top of them.
        super.method_25394(context, mouseX, mouseY, delta);

        // Draw title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

        // Draw warning text with appropriate color
        class_5250 warning = canEditConfig
                ? (isOnServer
                ? class_2561.method_43471("config.cobblemon_home.server_operator")
                : class_2561.method_43471("config.cobblemon_home.warning"))
                : class_2561.method_43471("config.cobblemon_home.server_admin_only");

        // Colours: green for an operator on a remote server, red for the local warning, grey when
        // the player has no permission.
        context.method_27534(
                this.field_22793,
                warning,
                this.field_22789 / 2,
                40,
                canEditConfig
                        ? (isOnServer ? 0x55FF55 : 0xFF6B6B)
                        : 0x888888
        );

        // Draw tooltip if hovering over transfers button
        if (this.transfersButton.method_49606()) {
            // The tooltip is set in method_25426, so it is non-null whenever widgets exist.
            context.method_51438(this.field_22793, this.tooltip, mouseX, mouseY);
        }
    }

    /**
     * Handles closing the screen and saving changes.
     * Only saves if player has permission and not on server.
     */
    @Override
    public void method_25419() {
        // Only save if user has permission and not on server
        if (canEditConfig && !isOnServer) {
            // Changes made on a remote server were already sent by packet, so only local configs
            // are written to disk.
            ModConfig.save();
        }
        this.field_22787.method_1507(this.parent);
    }
}
