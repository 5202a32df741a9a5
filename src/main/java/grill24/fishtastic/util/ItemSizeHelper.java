package grill24.fishtastic.util;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/** A caught fish's size, kept on its stack. */
public final class ItemSizeHelper {
    private ItemSizeHelper() {}

    /** The fish's size in centimetres. */
    public static final DataComponentType<Integer> SIZE = new DataComponentType<>("fishtastic:size");

    public static boolean hasSize(ItemStack stack) {
        // A stored size of 0 still counts as present.
        return stack.get(SIZE) != null;
    }

    public static int getSize(ItemStack stack) {
        // Gives 0 when no size is stored, so use hasSize to tell an unsized stack apart.
        return stack.getOrDefault(SIZE, 0);
    }
}
