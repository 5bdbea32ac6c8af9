package cobblemon.home.registry;

import java.util.function.Supplier;

import net.minecraft.class_1761;

/**
 * The mod's creative tab. The supplier is filled by the entry point once the tab is registered.
 */
public final class ModCreativeTabs {
    public static Supplier<class_1761> HOME_TAB;
}
