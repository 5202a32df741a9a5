/*
 * Tracks a press-and-hold of the bond key over an eligible fish in the inventory screen, then
 * bonds that fish as a companion. The static fields are state shared between calls: tick, called
 * repeatedly with the current screen and hovered slot, starts, cancels or completes a hold, and
 * hint reads the same fields to draw a progress bar. When the hold reaches HOLD_MS, a party with
 * no empty slot opens the companion screen with the fish; otherwise a bond packet goes to the
 * server.
 */
package grill24.fishtastic.client;

import com.mojang.blaze3d.platform.InputConstants;

import grill24.fishtastic.FishtasticItemTags;
import grill24.fishtastic.companion.CompanionStorage;
import grill24.fishtastic.network.BondCompanionPacket;
import grill24.fishtastic.network.FishtasticTransport;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public final class CompanionBondInput {
    private CompanionBondInput() {}

    /**
     * Last screen passed to tick; a different screen resets the hold state.
     */
    private static Object screen;
    private static boolean wasDown;
    /**
     * Set after a hold completes or is cancelled, so no new hold starts until the key is released.
     */
    private static boolean spent;
    private static Slot target;
    private static ItemStack fish = ItemStack.EMPTY;
    private static long started;
    private static final long HOLD_MS = 800;

    /**
     * A stack qualifies only if it carries the fish tag and its item id has bonding unlocked in
     * the quest cache.
     */
    public static boolean eligible(ItemStack stack) {
        return stack.is(FishtasticItemTags.FISH) && QuestClientCache.isBondUnlocked(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /**
     * Reads the bound key or mouse button straight from GLFW, so it works while a screen is open;
     * an unbound key (negative value) or any other key type counts as not pressed.
     */
    private static boolean down(Minecraft mc) {
        if (FishtasticKeyBinds.bondCompanion == null) return false;
        InputConstants.Key key = InputConstants.getKey(FishtasticKeyBinds.bondCompanion.saveString());
        if (key.getValue() < 0) return false;
        return key.getType() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(mc.getWindow().handle(), key.getValue()) == GLFW.GLFW_PRESS
                : key.getType() == InputConstants.Type.KEYSYM && InputConstants.isKeyDown(mc.getWindow(), key.getValue());
    }

    /** Tracks a press-and-hold of the bond key over an eligible fish while the inventory screen is open. */
    public static void tick(Object currentScreen, Slot hovered, boolean cursorEmpty) {
        Minecraft mc = Minecraft.getInstance();
        if (!(currentScreen instanceof InventoryScreen) || mc.player == null) return;
        boolean pressed = down(mc);
        if (screen != currentScreen) {
            // spent takes the current press, so a key already held when the screen opens cannot
            // start a hold.
            screen = currentScreen; wasDown = pressed; spent = pressed; target = null;
        }
        if (!pressed) {
            target = null; fish = ItemStack.EMPTY; spent = false;
        } else if (!wasDown && !spent && cursorEmpty && hovered != null && eligible(hovered.getItem())) {
            target = hovered; fish = hovered.getItem().copyWithCount(1); started = System.currentTimeMillis();
        } else if (target != null && (!cursorEmpty || hovered != target
                || !ItemStack.isSameItemSameComponents(fish, target.getItem()) || !eligible(target.getItem()))) {
            target = null; spent = true;
        }
        if (target != null && System.currentTimeMillis() - started >= HOLD_MS) {
            if (CompanionStorage.party(mc.player).firstEmpty() < 0) CompanionScreen.open(fish);
            else FishtasticTransport.sendToServer(new BondCompanionPacket(fish));
            target = null; spent = true; // stays spent until the key is released
        }
        wasDown = pressed;
    }

    /** Hint for bonding with the given fish, with hold progress while it is being held. */
    public static Component hint(ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        String key = FishtasticKeyBinds.bondCompanion.getTranslatedKeyMessage().getString();
        if (target != null && ItemStack.isSameItemSameComponents(stack, fish)) {
            // Six cells fill across HOLD_MS, e.g. 400 ms held gives 400*6/800 = 3 filled and 3
            // empty, capped at 6.
            int cells = Math.min(6, (int) ((System.currentTimeMillis() - started) * 6 / HOLD_MS));
            return Component.translatable("screen.fishtastic.companion.holding", key, "■".repeat(cells) + "□".repeat(6 - cells));
        }
        // Without a player the party counts as not full.
        boolean full = mc.player != null && CompanionStorage.party(mc.player).firstEmpty() < 0;
        return Component.translatable(full ? "screen.fishtastic.companion.hold_manage" : "screen.fishtastic.companion.hold", key);
    }
}
