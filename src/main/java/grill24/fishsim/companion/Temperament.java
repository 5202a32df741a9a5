package grill24.fishsim.companion;

/** A companion's character, which colours how its hinted poses play out. */
public record Temperament(float stillness, boolean nuzzle, float regular, float jitter, boolean guard) {
    /**
     * The value every agent reports: middling stillness, unit regularity and jitter, no nuzzle or
     * guard.
     */
    public static final Temperament BASELINE = new Temperament(0.5f, false, 1f, 1f, false);
}
