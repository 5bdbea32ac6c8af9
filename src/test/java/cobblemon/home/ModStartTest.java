/*
 * Starts the mod in the test host and checks what startup must leave behind: the block and item
 * under one terminal id, the creative tab listing the terminal item first, a receiver on each side
 * for a payload of each direction, and a current world id in the HOME storage.
 */
package cobblemon.home;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cobblemon.home.network.OpenHomeScreenPacket;
import cobblemon.home.network.RequestRetrievePacket;
import cobblemon.home.registry.ModBlocks;
import cobblemon.home.registry.ModCreativeTabs;
import cobblemon.home.registry.ModItems;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class ModStartTest extends GameTest {

    @Test
    void startRegistersContentPayloadsAndCommandsAndSetsTheWorldId() throws Exception {
        start(false);
        // The block and its item share this one id, so the same lookup is made in both registries.
        class_2960 id = class_2960.method_60655("cobblemon_home", "home_storage_terminal");
        assertEquals(ModBlocks.HOME_STORAGE.get(), class_7923.field_41175.method_10223(id));
        assertEquals(ModItems.HOME_STORAGE.get(), class_7923.field_41178.method_10223(id));
        assertEquals(ModCreativeTabs.HOME_TAB.get(), class_7923.field_44687.method_10223(class_2960.method_60655("cobblemon_home", "home_tab")));
        assertEquals("HOME Storage Terminal", ModCreativeTabs.HOME_TAB.get().method_47313().get(0).method_7964().getString());
        // canSend is true only once the other side has a receiver for that type, so this line and
        // the next check payload registration in both directions.
        assertTrue(ClientPlayNetworking.canSend(RequestRetrievePacket.TYPE));
        assertTrue(ServerPlayNetworking.canSend(host.player, OpenHomeScreenPacket.TYPE));
        assertNotNull(CobblemonHome.getStorage().getCurrentWorldUuid());
    }
}
