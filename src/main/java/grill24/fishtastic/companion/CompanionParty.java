package grill24.fishtastic.companion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A player's three companion slots; slot 0 holds the lead. */
public final class CompanionParty {
    public static final int SIZE = 3;
    /**
     * Never holds null, since the constructor fills every slot with EMPTY.
     */
    private final ItemStack[] slots = new ItemStack[SIZE];

    CompanionParty() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public static boolean validSlot(int slot) {
        return slot >= 0 && slot < SIZE;
    }

    /** The first empty slot, or -1 when the party is full. */
    public int firstEmpty() {
        // Lowest index first, so the lead slot fills before the others.
        for (int i = 0; i < SIZE; i++) if (slots[i].isEmpty()) return i;
        return -1;
    }

    /** The fish in a slot; empty for an empty or out-of-range slot. */
    public ItemStack get(int slot) {
        // Returns the stored stack, not a copy, so changing it changes the party.
        return validSlot(slot) ? slots[slot] : ItemStack.EMPTY;
    }

    void set(int slot, ItemStack fish) {
        // The slot must pass validSlot, or the array throws ArrayIndexOutOfBoundsException.
        slots[slot] = fish;
    }

    /** Copies of the three slots. */
    public List<ItemStack> slots() {
        List<ItemStack> copies = new ArrayList<>();
        // Copies keep callers, and the sync packet, from sharing stacks with the party.
        for (ItemStack fish : slots) copies.add(fish.copy());
        return copies;
    }
}
