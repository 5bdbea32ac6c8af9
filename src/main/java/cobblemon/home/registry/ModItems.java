package cobblemon.home.registry;

import java.util.function.Supplier;

import net.minecraft.class_1747;

/**
 * The mod's items. The supplier is filled by the entry point once the item is registered.
 */
public final class ModItems {
    public static Supplier<class_1747> HOME_STORAGE;
}
