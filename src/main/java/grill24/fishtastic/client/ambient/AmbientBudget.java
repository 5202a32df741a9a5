package grill24.fishtastic.client.ambient;

/** How many ambient fish swim around the player. */
public record AmbientBudget(int fish) {
    /** The exhibit's budget when none is given. */
    public static final AmbientBudget DEFAULT = forDensity(3);

    /** Four fish per density step; no fish at density zero or below. */
    public static AmbientBudget forDensity(int density) {
        // Density 3 gives 12 fish; a negative density clamps to zero.
        return new AmbientBudget(Math.max(0, density) * 4);
    }
}
