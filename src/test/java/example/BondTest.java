/*
 * Drives scripted client input against a server to check bonding: a held key bonds an unlocked
 * fish exactly once, a full party opens the companion screen, the server refuses bonds that break
 * its rules, and fish piles give up one fish at a time.
 */
package example;

import static grill24.fishtastic.companion.Companions.BondResult.*;
import static org.junit.jupiter.api.Assertions.*;

import grill24.fishtastic.FishtasticItemData;
import grill24.fishtastic.client.CompanionScreen;
import grill24.fishtastic.companion.CompanionStorage;
import grill24.fishtastic.companion.Companions;
import grill24.fishtastic.util.ItemSizeHelper;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2 and 5: bond by hold, the companion screen and its server rules, unlocks by catches. */
class BondTest {
    final ExampleHost h = new ExampleHost();

    /**
     * Reads the player's party slot through CompanionStorage, zero-based.
     */
    ItemStack lead(int slot) {
        return CompanionStorage.party(h.local).get(slot);
    }

    ItemStack bag(int slot) {
        return h.local.getInventory().getItem(slot);
    }

    @Test
    void holdingTheBondKeyBondsOneUnlockedFishOnce() throws Exception {
        // Only cod is reeled, so only the cod tooltip offers the bond hint; the salmon stays
        // locked.
        h.run("reel cod", "give cod", "give salmon", "inventory", "tick", "hover 0");
        assertEquals("Salmon", h.run("tooltip 1"));
        assertEquals("Cod\nHold B to bond as a companion", h.run("tooltip 0"));
        // A four-tick hold released early must not bond anything.
        h.run("press b", "tick 4", "release b", "tick");
        assertTrue(lead(0).isEmpty());
        // Partway through a longer hold the tooltip shows a progress mark.
        h.run("press b", "tick 8");
        assertTrue(h.run("tooltip 0").contains("\u25a0"));
        // Holding on long after the bond still bonds one fish: one cod stays in the bag and the
        // second party slot stays empty.
        h.run("tick 10", "tick 20");
        assertEquals(1, bag(0).getCount());
        assertTrue(bag(0).is(lead(0).getItem()) && lead(1).isEmpty());
        assertTrue(h.run("chat").contains("Tutorial: your lead swims beside you"));
        // Reeling a salmon unlocks it, and an 18-tick hold is enough to bond it into the next
        // slot.
        h.run("release b", "tick", "hover 1", "reel salmon", "press b", "tick 18", "release b");
        assertFalse(lead(1).isEmpty());
    }

    @Test
    void aFullPartyOpensTheCompanionScreenWhereSlotsAreManaged() throws Exception {
        h.run("reel cod", "give cod 3", "reel salmon", "give salmon");
        // Three direct server bonds fill the party, so the salmon tooltip switches to the
        // manage-companions hint.
        for (int i = 0; i < 3; i++) assertEquals(BONDED, Companions.bond(h.server, bag(0).copy()));
        h.run("inventory", "tick", "hover 1");
        assertEquals("Salmon\nParty full: hold B to manage companions", h.run("tooltip 1"));
        h.run("press b", "tick 18", "release b");
        assertInstanceOf(CompanionScreen.class, h.mc.screen);
        // Screen buttons count slots from one: "Bond into 2" fills party index 1.
        h.run("click Bond into 2");
        assertTrue(lead(1).is(bag(1).getItem()) && bag(0).getCount() == 2);
        // The second attempt fails because the only salmon was already bonded, and the server
        // explains in chat.
        h.run("click Bond into 3", "click Bond into 3");
        assertTrue(h.run("chat").endsWith("You don't carry a Salmon."));
        // Returning slot 1 puts its fish back in the bag; the 40-character rename is cut to 32
        // characters.
        h.run("click Return 1", "type  " + "x".repeat(40), "click Rename 2");
        assertTrue(lead(0).isEmpty() && bag(0).getCount() == 4);
        assertEquals("x".repeat(32), lead(1).getHoverName().getString());
    }

    @Test
    void bondRulesRefuseWhatCannotBeBonded() throws Exception {
        // Fills the bag so no slot is free: a full cod stack, the salmon and 34 stacks of 64
        // sticks (2176 sticks) make 36 slots.
        h.run("reel cod", "give cod 63", "reel salmon", "give stick 2176");
        ItemStack cod = ExampleHost.stack("cod", 1);
        ItemStack bigCod = ExampleHost.stack("cod", 5, "size=9");
        assertEquals(NOT_A_FISH, Companions.bond(h.server, bag(2)));
        assertEquals(NOT_A_FISH, Companions.bond(h.server, cod, 3));
        assertEquals(LOCKED, Companions.bond(h.server, ExampleHost.stack("pufferfish", 1)));
        // A stack of size-9 cod is refused because the bag holds no fish with that size.
        assertEquals(NOT_CARRIED, Companions.bond(h.server, bigCod));
        // Placing a five-fish stack through the menu stores just one fish in the slot.
        Companions.setFromMenu(h.server, 0, bigCod);
        assertEquals(1, lead(0).getCount());
        // Bonding into an occupied slot needs room for the displaced fish; with a full bag it is
        // refused.
        assertEquals(INVENTORY_FULL, Companions.bond(h.server, cod, 0));
        // Bonding the salmon frees its bag slot, and the displaced size-9 cod lands there.
        assertEquals(BONDED, Companions.bond(h.server, bag(1).copy(), 0));
        assertEquals(9, ItemSizeHelper.getSize(bag(1)));
        Companions.setFromMenu(h.server, 1, cod);
        assertEquals(BONDED, Companions.bond(h.server, cod, 1));
        Companions.setFromMenu(h.server, 2, cod);
        assertEquals(PARTY_FULL, Companions.bond(h.server, cod));
        // With a full bag the unequipped fish is dropped into the world instead.
        assertTrue(Companions.unequip(h.server, 0) && h.server.level().drops.size() == 1);
        // Renaming an empty slot fails; names are trimmed, and a blank name restores the item's
        // default name.
        assertFalse(Companions.rename(h.server, 0, "Nemo"));
        Companions.rename(h.server, 1, "  Nemo ");
        assertEquals("Nemo", lead(1).getHoverName().getString());
        Companions.rename(h.server, 1, "   ");
        assertEquals("Cod", lead(1).getHoverName().getString());
    }

    @Test
    void pilesGiveOneFishAtATime() throws Exception {
        // Two piles in the bag: the first holds cod 2, salmon 1 and pufferfish 1, the second one
        // cod.
        h.run("give pile_of_fish cod:2 salmon:1 pufferfish:1", "give pile_of_fish cod:1");
        ItemStack cod = ExampleHost.stack("cod", 1);
        Companions.takeOneFromPiles(h.server, cod);
        // Taking a cod lowers the first pile's cod count from 2 to 1.
        assertEquals(1, FishtasticItemData.bundleContentsOrEmpty(bag(0)).items().get(0).count());
        Companions.takeOneFromPiles(h.server, ExampleHost.stack("salmon", 1));
        assertEquals(1, Companions.takeOneFromPiles(h.server, cod).getCount());
        // After its cod and salmon are taken, the first pile holding only a pufferfish turns into
        // that fish item.
        assertTrue(bag(0).is(ExampleHost.stack("pufferfish", 1).getItem()));
        Companions.takeOneFromPiles(h.server, cod);
        // Taking the last cod from the second pile leaves its bag slot empty.
        assertTrue(bag(1).isEmpty());
    }
}
