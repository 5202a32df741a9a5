package grill24.fishtastic.network;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Hands items back to a player. */
public final class RemoveTankEntryPacket {
    private RemoveTankEntryPacket() {}

    /** Puts the stack in the player's bag; what does not fit is dropped at the player. */
    public static void giveOrDrop(Player player, ItemStack stack) {
        // An empty stack is neither added nor dropped.
        if (stack.isEmpty()) return;
        // The stack is dropped only when the bag refuses it.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }
}
