package grill24.fishtastic.companion;

import grill24.fishtastic.FishtasticItemData;
import grill24.fishtastic.FishtasticItemTags;
import grill24.fishtastic.FishtasticItems;
import grill24.fishtastic.network.RemoveTankEntryPacket;
import grill24.fishtastic.tutorial.CompanionTutorialManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;

/**
 * Server-side companion operations: equipping, bonding, returning and renaming. These methods
 * handle the real-inventory side as well as the party storage.
 */
public final class Companions {
    /** The sentinel meaning "the first free party slot". */
    public static final int FIRST_EMPTY = -1;

    private Companions() {}

    /**
     * Applies a fish chosen in a menu to a party slot. An empty stack clears the slot; a non-empty
     * one advances the companion tutorial (a lead in slot 0 also counts as selecting a lead).
     */
    public static void setFromMenu(ServerPlayer player, int slot, ItemStack fish) {
        // One fish is stored per slot whatever the stack size, so a menu stack of five still
        // equips only one.
        CompanionStorage.set(player, slot, fish.isEmpty() ? ItemStack.EMPTY : fish.copyWithCount(1));
        if (!fish.isEmpty()) {
            if (slot == 0) {
                CompanionTutorialManager.onLeadSelected(player);
            }
            CompanionTutorialManager.onEquipped(player);
        }
    }

    /**
     * NOT_A_FISH is also returned for a slot that is out of range, so callers can't tell a bad
     * slot from a bad item.
     */
    public enum BondResult { BONDED, NOT_A_FISH, LOCKED, NOT_CARRIED, INVENTORY_FULL, PARTY_FULL }

    /** Bonds into the first free slot. */
    public static BondResult bond(ServerPlayer player, ItemStack wanted) {
        return bond(player, wanted, FIRST_EMPTY);
    }

    /**
     * Bonds a carried fish into a chosen party slot, returning the old companion (if any) to the
     * player's bag or dropping it. Takes exactly one of a loose fish, or one from a pile.
     */
    public static BondResult bond(ServerPlayer player, ItemStack wanted, int slot) {
        if (wanted.isEmpty() || !wanted.is(FishtasticItemTags.FISH)) {
            return BondResult.NOT_A_FISH;
        }
        // Only a valid party slot or the first-empty sentinel is accepted.
        if (slot != FIRST_EMPTY && !CompanionParty.validSlot(slot)) {
            return BondResult.NOT_A_FISH;
        }
        // The fish's kind has to be unlocked before it can be bonded.
        if (!CompanionBondGate.isUnlocked(player, wanted)) {
            return BondResult.LOCKED;
        }
        // When a slot is named explicitly, its current occupant is replaced rather than the bond
        // being refused.
        int target = slot == FIRST_EMPTY ? CompanionStorage.party(player).firstEmpty() : slot;
        if (target == FIRST_EMPTY) {
            return BondResult.PARTY_FULL;
        }

        ItemStack previous = CompanionStorage.get(player, target);
        // The old companion must have somewhere to go before anything is taken, unless the
        // incoming fish is a single loose fish in the main inventory (taking it frees its slot)
        // or the old companion is the same fish. Piles never count: taking one fish out of a
        // pile doesn't free its slot.
        if (!previous.isEmpty() && !hasRoomToReturn(player, previous)) {
            // This is checked before anything is taken, so a refused bond leaves the inventory
            // untouched.
            boolean freesSlot = false;
            // Only the first matching stack is checked, and it is the same stack that
            // takeOneMatching would take from, since both scan slots in the same order.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack carried = player.getInventory().getItem(i);
                if (sameFish(carried, wanted)) {
                    // Slots at INVENTORY_SIZE or above, such as armour and offhand, are never
                    // counted by hasRoomToReturn. Freeing one of them gives the old companion no
                    // room.
                    freesSlot = i < Inventory.INVENTORY_SIZE && carried.getCount() == 1
                            // The same fish swaps straight back in.
                            || sameFish(previous, wanted);
                    break;
                }
            }
            if (!freesSlot) {
                return BondResult.INVENTORY_FULL;
            }
        }

        // If the fish is only found in a pile, the loop above finds nothing and the bond is
        // refused when the bag is full, even though a pile could supply the fish.
        ItemStack taken = takeOneMatching(player, wanted);
        if (taken.isEmpty()) {
            return BondResult.NOT_CARRIED;
        }
        equip(player, target, taken);
        return BondResult.BONDED;
    }

    /**
     * Returns the fish to the player's bag and empties its party slot. A full bag drops the fish
     * rather than letting it vanish.
     */
    public static boolean unequip(ServerPlayer player, int slot) {
        ItemStack current = CompanionStorage.get(player, slot);
        if (current.isEmpty()) {
            return false;
        }
        // The stored stack is copied before the slot is cleared, so the returned fish stays valid
        // afterwards.
        ItemStack returned = current.copy();
        CompanionStorage.set(player, slot, ItemStack.EMPTY);
        RemoveTankEntryPacket.giveOrDrop(player, returned);
        CompanionTutorialManager.onReturned(player);
        return true;
    }

    /** Would {@code player} have a free slot — empty, or a non-full stack of this fish — for {@code fish}? */
    public static boolean hasRoomToReturn(Player player, ItemStack fish) {
        if (fish.isEmpty()) {
            return true;
        }
        // Only the main inventory is searched here, so armour and offhand slots never count as
        // room.
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // The cap is 64 even when an item allows larger stacks. For example, a stack of 63
            // with a max of 99 still counts as room, but a stack of 64 does not.
            if (stack.isEmpty() || sameFish(stack, fish) && stack.getCount() < Math.min(stack.getMaxStackSize(), 64)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets (or, for a blank name, clears) an equipped companion's nickname, truncated to 32
     * characters. Returns whether there was anything equipped.
     */
    public static boolean rename(ServerPlayer player, int slot, String name) {
        ItemStack current = CompanionStorage.get(player, slot);
        if (current.isEmpty()) {
            return false;
        }
        ItemStack renamed = current.copy();
        // A null name is treated like a blank one and clears the nickname.
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            FishtasticItemData.setCustomName(renamed, null);
        } else {
            // The name is trimmed before it is cut, so the 32 characters never start with
            // whitespace.
            if (trimmed.length() > 32) {
                trimmed = trimmed.substring(0, 32);
            }
            FishtasticItemData.setCustomName(renamed, Component.literal(trimmed));
        }
        CompanionStorage.set(player, slot, renamed);
        CompanionTutorialManager.onRenamed(player);
        return true;
    }

    /** Replaces whatever sits in a slot and returns the displaced fish to the bag. */
    public static void equip(ServerPlayer player, int slot, ItemStack fish) {
        // The copy is taken before set overwrites the slot; without it the displaced fish could be
        // lost. An empty slot passes an empty stack to giveOrDrop.
        ItemStack previous = CompanionStorage.get(player, slot).copy();
        // One fish is stored whatever the incoming count.
        CompanionStorage.set(player, slot, fish.copyWithCount(1));
        RemoveTankEntryPacket.giveOrDrop(player, previous);

        // Slot 0 holds the lead companion.
        if (slot == 0) {
            CompanionTutorialManager.onLeadSelected(player);
        }
        CompanionTutorialManager.onEquipped(player);
    }

    /**
     * Takes exactly one fish matching {@code wanted} from the player: loose stacks first, then
     * piles of fish. Empty when the player isn't actually carrying one.
     */
    static ItemStack takeOneMatching(ServerPlayer player, ItemStack wanted) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            // Any slot in the full container can match, including armour and offhand, and loose
            // stacks are always tried before piles.
            if (sameFish(stack, wanted)) {
                ItemStack one = stack.copyWithCount(1);
                // This mutates the live stack, so a count of 1 empties the slot.
                stack.shrink(1);
                inventory.setChanged();
                return one;
            }
        }
        return takeOneFromPiles(player, wanted);
    }

    /** Pulls one fish of the given kind out of any pile in the bag. */
    public static ItemStack takeOneFromPiles(ServerPlayer player, ItemStack wanted) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack pile = inventory.getItem(i);
            if (!pile.is(FishtasticItems.PILE_OF_FISH.value())) {
                continue;
            }
            BundleContents contents = FishtasticItemData.bundleContentsOrEmpty(pile);
            List<ItemStackTemplate> items = contents.items();
            for (int j = 0; j < items.size(); j++) {
                ItemStack fish = items.get(j).create();
                if (!sameFish(fish, wanted)) {
                    continue;
                }
                List<ItemStackTemplate> rest = new ArrayList<>(items);
                // Only the matching entry is decremented. For example, an entry of three becomes
                // two, and the other entries are left unchanged.
                if (fish.getCount() > 1) {
                    rest.set(j, items.get(j).withCount(fish.getCount() - 1));
                } else {
                    rest.remove(j);
                }
                // A pile never stays behind holding zero or one entry. Empty removes the item, and
                // a single entry is unwrapped into a plain stack, which may hold several fish.
                if (rest.isEmpty()) {
                    inventory.setItem(i, ItemStack.EMPTY);
                } else if (rest.size() == 1) {
                    // A pile of one is just a fish.
                    inventory.setItem(i, rest.get(0).create());
                } else {
                    // The pile stack is edited in place, so its slot keeps the same item.
                    FishtasticItemData.setBundleContents(pile, new BundleContents(rest));
                }
                inventory.setChanged();
                return fish.copyWithCount(1);
            }
        }
        return ItemStack.EMPTY;
    }

    /** Fish identity: a non-empty stack of the same item with the same data. */
    static boolean sameFish(ItemStack candidate, ItemStack wanted) {
        // Identity covers data such as custom names too, so a renamed fish does not match an
        // unnamed one of the same item.
        return !candidate.isEmpty() && FishtasticItemData.isSameItemSameData(candidate, wanted);
    }
}
