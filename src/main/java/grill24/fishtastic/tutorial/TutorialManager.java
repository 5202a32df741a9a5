package grill24.fishtastic.tutorial;

import grill24.fishtastic.network.TutorialActionPacket;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Each player's tutorial progress: the step each tutorial is at, and whether hints are dismissed.
 * Hints are system messages keyed {@code tutorial.fishtastic.<tutorial>.<step>}.
 */
public final class TutorialManager {
    private TutorialManager() {}

    /** The tutorials and how many hints each has. */
    public enum Tutorial {
        /**
         * A tutorial's steps run from 0 to hints - 1. FISHING and ENCYCLOPEDIA have one hint, so
         * advance never moves them; only replay shows their hint.
         */
        FISHING(1), ENCYCLOPEDIA(1), COMPANIONS(5);

        final int hints;

        Tutorial(int hints) {
            this.hints = hints;
        }
    }

    private static final class Progress {
        final Map<Tutorial, Integer> steps = new EnumMap<>(Tutorial.class);
        boolean dismissed;
    }

    /**
     * Held in memory per player UUID, so progress does not outlast the server.
     */
    private static final Map<UUID, Progress> PROGRESS = new HashMap<>();

    private static Progress progress(ServerPlayer player) {
        return PROGRESS.computeIfAbsent(player.getUUID(), id -> new Progress());
    }

    /** Serves a player's {@link TutorialActionPacket}. */
    public static synchronized void handle(ServerPlayer player, TutorialActionPacket packet) {
        switch (packet.action()) {
            case REPLAY_FISHING -> replay(player, Tutorial.FISHING);
            case REPLAY_ENCYCLOPEDIA -> replay(player, Tutorial.ENCYCLOPEDIA);
            case REPLAY_COMPANIONS -> replay(player, Tutorial.COMPANIONS);
            // Dismissing keeps every tutorial's step.
            case DISMISS_ALL -> progress(player).dismissed = true;
        }
    }

    /** Restarts a tutorial and sends its first hint; hints resume after a dismiss. */
    private static void replay(ServerPlayer player, Tutorial tutorial) {
        Progress progress = progress(player);
        // Clears the dismiss for all tutorials, not only the one replayed.
        progress.dismissed = false;
        progress.steps.put(tutorial, 0);
        hint(player, tutorial, 0);
    }

    /** Moves a tutorial on from step {@code from} and sends the next hint; any other step is left alone. */
    static synchronized void advance(ServerPlayer player, Tutorial tutorial, int from) {
        Progress progress = progress(player);
        // An unset step counts as 0. For COMPANIONS, from 3 moves to 4, but from 4 stops, since 5
        // >= 5 hints.
        if (progress.steps.getOrDefault(tutorial, 0) != from || from + 1 >= tutorial.hints) return;
        progress.steps.put(tutorial, from + 1);
        // The step advances even while dismissed; only the hint is withheld.
        if (!progress.dismissed) hint(player, tutorial, from + 1);
    }

    private static void hint(ServerPlayer player, Tutorial tutorial, int step) {
        player.sendSystemMessage(Component.translatable(
                "tutorial.fishtastic." + tutorial.name().toLowerCase(Locale.ROOT) + "." + step));
    }
}
