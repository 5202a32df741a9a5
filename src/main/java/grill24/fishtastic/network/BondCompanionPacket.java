package grill24.fishtastic.network;

import grill24.fishtastic.companion.Companions;

import net.minecraft.world.item.ItemStack;

/** Client to server: bond one carried fish into a party slot, or the first free one. */
public record BondCompanionPacket(ItemStack fish, int slot) {
    /**
     * Companions.FIRST_EMPTY asks the server for the first free party slot.
     */
    public BondCompanionPacket(ItemStack fish) {
        this(fish, Companions.FIRST_EMPTY);
    }
}
