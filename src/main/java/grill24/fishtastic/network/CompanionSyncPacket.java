package grill24.fishtastic.network;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Server to client: the player's party after a change. */
public record CompanionSyncPacket(List<ItemStack> party) {}
