package grill24.fishtastic.companion;

import grill24.fishtastic.network.CompanionSyncPacket;
import grill24.fishtastic.network.FishtasticTransport;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Where each player's party lives. The server's copy is the truth; every change is sent to that
 * player's client, whose copy {@link #party} reads for the local player.
 */
public final class CompanionStorage {
    private CompanionStorage() {}

    /**
     * Weak keys: a party lives only while its player object is referenced, so a new player object
     * starts with an empty party.
     */
    private static final Map<Player, CompanionParty> PARTIES = new WeakHashMap<>();

    public static synchronized CompanionParty party(Player player) {
        // Synchronized so two first lookups for one player create a single party.
        return PARTIES.computeIfAbsent(player, p -> new CompanionParty());
    }

    public static ItemStack get(ServerPlayer player, int slot) {
        return party(player).get(slot);
    }

    /** Sets a slot on the server and syncs the party to the player's client. */
    public static void set(ServerPlayer player, int slot, ItemStack fish) {
        CompanionParty party = party(player);
        party.set(slot, fish);
        // Sends the whole party, not only the changed slot.
        FishtasticTransport.sendToPlayer(player, new CompanionSyncPacket(party.slots()));
    }

    /** Client: takes the party the server sent. */
    public static void receive(Player player, List<ItemStack> slots) {
        CompanionParty party = party(player);
        // Expects at least SIZE stacks, or get throws; extra stacks are ignored.
        for (int i = 0; i < CompanionParty.SIZE; i++) party.set(i, slots.get(i));
    }
}
