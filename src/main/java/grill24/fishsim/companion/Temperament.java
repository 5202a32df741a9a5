package grill24.fishsim.companion;

/**
 * A companion's character, which colours how its hinted poses play out.
 *
 * @param stillness above 0.8 the fish dances slowly but with wide rolls
 * @param nuzzle a cuddly fish dances small and gently
 * @param regular below 1, the rhythm may wobble (see {@code jitter})
 * @param jitter above 1.3, an irregular fish plays its beats a shade off
 * @param guard a guarding fish barely rolls but pitches hard
 */
public record Temperament(float stillness, boolean nuzzle, float regular, float jitter, boolean guard) {
    /** The plain character a companion has unless something sets another. */
    public static final Temperament BASELINE = new Temperament(0.5f, false, 1f, 1f, false);
}
