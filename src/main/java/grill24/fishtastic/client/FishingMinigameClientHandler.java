package grill24.fishtastic.client;

import net.minecraft.client.Minecraft;

/** The client's view of the fishing minigame. */
public final class FishingMinigameClientHandler {
    private FishingMinigameClientHandler() {}

    /** A catch is in progress: the local player's line is out. */
    public static boolean hasActiveSession() {
        Minecraft mc = Minecraft.getInstance();
        // False before a player exists.
        return mc.player != null && mc.player.fishing != null;
    }
}
