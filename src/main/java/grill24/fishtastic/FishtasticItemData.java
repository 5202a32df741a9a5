package grill24.fishtastic;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;

/** The stack data the mod reads and writes: custom names and bundle contents. */
public final class FishtasticItemData {
    private FishtasticItemData() {}

    /** Sets the stack's custom name; null clears it. */
    public static void setCustomName(ItemStack stack, Component name) {
        stack.set(DataComponents.CUSTOM_NAME, name);
    }

    public static BundleContents bundleContentsOrEmpty(ItemStack stack) {
        // Never null: a stack without the component reads as EMPTY.
        return stack.getOrDefault(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY);
    }

    public static void setBundleContents(ItemStack stack, BundleContents contents) {
        stack.set(DataComponents.BUNDLE_CONTENTS, contents);
    }

    public static boolean isSameItemSameData(ItemStack a, ItemStack b) {
        // Same item and same components; the count is not compared.
        return ItemStack.isSameItemSameComponents(a, b);
    }
}
