// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the vanilla sounds the mod uses.
package net.minecraft;

public class class_3417 {
    /** UI_BUTTON_CLICK. */
    public static final class_6880.class_6883<class_3414> field_15015 =
            new class_6880.class_6883<>();
}
