package grill24.fishtastic.data;

/**
 * How a fish's body moves, read from the {@code animation} object of its {@link FishProfile}; the
 * {@code type} field names the record.
 */
public sealed interface FishAnimationConfig {
    /** An open-water swimmer: the tail beats with swim speed and the body banks into turns. */
    record HorizontalSwim(float tailSwing, float bodyWave, float bankFactor) implements FishAnimationConfig {
        /**
         * An 18-degree tail swing, a 6-degree body wave, and a bank equal to the turn.
         */
        public static final HorizontalSwim DEFAULT = new HorizontalSwim(18f, 6f, 1f);
    }

    /** A flat glider that flaps its edges and rolls into its steering. */
    record BellyDown(float flap, float glideRoll) implements FishAnimationConfig {}

    /** A drifter standing upright, bobbing and turning slowly. */
    record UprightFloat(float bob, float spin) implements FishAnimationConfig {}

    /** A floor dweller lying on its belly, breathing. */
    record FloorSit(float restHeight, float breathe) implements FishAnimationConfig {}

    /** A floor dweller sitting upright and swaying. */
    record UprightSit(float restHeight, float sway) implements FishAnimationConfig {}

    /** A fish rooted off its rig axis by {@code baseX}, swaying about its base. */
    record Planted(float baseX, float sway) implements FishAnimationConfig {}
}
