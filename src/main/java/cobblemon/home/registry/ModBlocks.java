package cobblemon.home.registry;

import cobblemon.home.block.HomeStorageBlock;

import java.util.function.Supplier;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * The mod's blocks. The supplier is filled by the entry point once the block is registered.
 */
public final class ModBlocks {
    public static Supplier<class_2248> HOME_STORAGE;

    public static class_2248 createHomeStorageBlock() {
        return new HomeStorageBlock(class_4970.class_2251.method_9637().method_9632(2.0f).method_22488());
    }
}
