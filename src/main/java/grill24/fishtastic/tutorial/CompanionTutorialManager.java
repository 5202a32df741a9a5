/*
 * Turns each companion-screen event into a TutorialManager.advance call for the COMPANIONS
 * tutorial, passing the step that event completes.
 */
package grill24.fishtastic.tutorial;

import net.minecraft.server.level.ServerPlayer;

/** The companion tutorial: choose a lead, equip, return, rename, in that order. */
public final class CompanionTutorialManager {
    private CompanionTutorialManager() {}

    public static void onLeadSelected(ServerPlayer player) {
        // Each method names the step it expects to leave; advance ignores the call unless the
        // player is exactly there, so a rename while still at step 0 moves nothing.
        TutorialManager.advance(player, TutorialManager.Tutorial.COMPANIONS, 0);
    }

    public static void onEquipped(ServerPlayer player) {
        TutorialManager.advance(player, TutorialManager.Tutorial.COMPANIONS, 1);
    }

    public static void onReturned(ServerPlayer player) {
        TutorialManager.advance(player, TutorialManager.Tutorial.COMPANIONS, 2);
    }

    public static void onRenamed(ServerPlayer player) {
        TutorialManager.advance(player, TutorialManager.Tutorial.COMPANIONS, 3);
    }
}
