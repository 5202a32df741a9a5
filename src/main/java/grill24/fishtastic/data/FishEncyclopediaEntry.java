package grill24.fishtastic.data;

import net.minecraft.resources.Identifier;

/** One fish as the encyclopedia shows it to a player: their catches of it and what they unlock. */
public record FishEncyclopediaEntry(Identifier fish, int caught, UnlockThresholds thresholds) {
    /** The catches each of the fish's five encyclopedia sections takes to unlock. */
    public record UnlockThresholds(int discovery, int habitat, int behaviour, int sizes, int mastery) {
        /** How many sections {@code caught} catches unlock. */
        public int unlocked(int caught) {
            // Each section counts on its own, so thresholds need not ascend: thresholds 1, 3, 5,
            // 10, 20 with 6 catches unlock 3.
            int count = 0;
            for (int threshold : new int[] {discovery, habitat, behaviour, sizes, mastery}) {
                // A threshold of zero or below unlocks even with no catches.
                if (caught >= threshold) count++;
            }
            return count;
        }
    }
}
