// Stand-in for the game: the player's inventory screen, with the hovered slot.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends Screen {
    private final List<Slot> slots = new ArrayList<>();
    private Slot hoveredSlot;

    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
        // Slot i holds inventory index i; the game's menu orders its slots differently.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) slots.add(new Slot(player.getInventory(), i));
    }

    public Slot getSlotUnderMouse() {
        return hoveredSlot;
    }

    /** Moves the mouse over a slot, or off every slot with -1. */
    public void hover(int slot) {
        hoveredSlot = slot < 0 ? null : slots.get(slot);
    }

    /** The stand-in has no cursor to pick a stack up with, so nothing is ever carried. */
    public ItemStack getCarried() {
        return ItemStack.EMPTY;
    }
}
