/*
 * Makes a block that faces horizontally and opens the HOME screen when used. Using it on the
 * server first refuses players who are in a Cobblemon battle, then checks that networking is
 * ready, then asks ModNetworking to open the GUI for that player. The battle check finds a
 * BattleRegistry method by reflection once and caches it in static fields shared by every instance
 * of the block. The cached method is then called either statically or on Cobblemon's registry
 * instance.
 */
package cobblemon.home.block;

import cobblemon.home.CobblemonHome;
import cobblemon.home.network.ModNetworking;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.mojang.serialization.MapCodec;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class HomeStorageBlock extends class_2383 {
    public static final class_2753 FACING = class_2383.field_11177;
    public static final MapCodec<HomeStorageBlock> CODEC = method_54094(HomeStorageBlock::new);

    /**
     * Coordinates are in sixteenths of a block, so this box covers full width and depth but is 15
     * of 16 pixels tall.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 15, 16);
    
    private static Method battleCheckMethod = null;
    private static boolean isStaticMethod = false;
    /**
     * Set after the first lookup whether it succeeded or not, so a missing method is never
     * searched for again and battle checks then always report false.
     */
    private static boolean methodInitialized = false;

    public HomeStorageBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Takes the opposite of the direction the placement context reports, so the block's front
        // turns toward the placer.
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
    
    // Looks up the battle registry method reflectively once, since it may be static or instance-based
    private static boolean isPlayerInBattle(class_3222 player) {
        try {
            if (!methodInitialized) {
                try {
                    battleCheckMethod = BattleRegistry.class.getMethod("getBattleByParticipatingPlayer", class_3222.class);
                    isStaticMethod = Modifier.isStatic(battleCheckMethod.getModifiers());
                } catch (NoSuchMethodException e) {
                    CobblemonHome.LOGGER.warn("HOME: Could not find getBattleByParticipatingPlayer method");
                }
                methodInitialized = true;
            }
            
            if (battleCheckMethod == null) {
                return false;
            }
            
            Object result;
            if (isStaticMethod) {
                result = battleCheckMethod.invoke(null, player);
            } else {
                // For an instance method the receiver must be the live registry from
                // Cobblemon.INSTANCE; passing null here would throw.
                result = battleCheckMethod.invoke(Cobblemon.INSTANCE.getBattleRegistry(), player);
            }
            
            // Any non-null battle object counts as being in battle.
            return result != null;
        } catch (Exception e) {
            CobblemonHome.LOGGER.error("HOME: Error checking battle status", e);
            // A reflection or invocation failure is treated as not in battle, so the GUI still
            // opens.
            return false;
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only the server side with a server player acts; the client falls straight to the result
        // below.
        if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
            if (isPlayerInBattle(serverPlayer)) {
                player.method_43496(class_2561.method_43470("§c✗ Cannot access HOME while in battle!"));
                return class_1269.field_5814;
            }
            
            // Checked before openHomeGui so a missing handler gives the player a message instead
            // of failing inside the send.
            if (ModNetworking.HANDLER == null) {
                CobblemonHome.LOGGER.error("HOME: ModNetworking.HANDLER is NULL! Networking not initialized!");
                player.method_43496(class_2561.method_43470("§cHOME Error: Networking not initialized!"));
                return class_1269.field_5814;
            }
            
            ModNetworking.openHomeGui(serverPlayer);
        }
        // The side flag decides which success result is returned, on both client and server.
        return class_1269.method_29236(world.field_9236);
    }
}
