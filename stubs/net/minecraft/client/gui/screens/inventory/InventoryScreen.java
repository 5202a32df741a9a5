// Stand-in for the game: the player's inventory screen, with the hovered slot and the carried stack.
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
    private ItemStack carried = ItemStack.EMPTY;

    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) slots.add(new Slot(player.getInventory(), i));
    }

    public Slot getSlotUnderMouse() {
        return hoveredSlot;
    }

    /** Moves the mouse over a slot, or off every slot with -1. */
    public void hover(int slot) {
        hoveredSlot = slot < 0 ? null : slots.get(slot);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }
}
