package grill24.fishsim.companion;

/**
 * A companion fish that trails its owner: each tick it eases part of the way toward a spot
 * beside the owner, watches the owner's eyes and notices when the owner stands still.
 */
public final class CompanionAgent {

    /** The spot it keeps, from the owner's eyes. */
    private static final Vec OFFSET = new Vec(1.2, -0.4, 0);
    /**
     * Each tick it moves a fifth of the remaining gap, capped at MAX_STEP blocks.
     */
    private static final double FOLLOW = 0.2;
    private static final double MAX_STEP = 0.6;
    private static final double WATCH_RANGE = 3;
    private static final int WATCH_AFTER_TICKS = 20;
    private static final double STILL = 1e-3;

    private Vec position;
    private Vec lookTarget;
    private Vec lastOwner;
    private int stillTicks;
    private float yaw;
    private float speed;

    public CompanionAgent(Vec start) {
        this.position = start;
    }

    /** Advance one game tick toward the owner at {@code ownerPosition} (feet). */
    public void tick(Vec ownerPosition, Vec ownerEyes) {
        // The first tick never counts as still, since there is no earlier owner position yet.
        // Moving 0.001 blocks or more resets the count.
        boolean still = lastOwner != null && ownerPosition.sub(lastOwner).length() < STILL;
        stillTicks = still ? stillTicks + 1 : 0;
        lastOwner = ownerPosition;
        lookTarget = ownerEyes;

        // Example: a 5-block gap gives a 1.0 step, which is cut to 0.6; a 2-block gap gives 0.4.
        Vec step = ownerEyes.add(OFFSET).sub(position).scale(FOLLOW);
        double length = step.length();
        if (length > MAX_STEP) step = step.scale(MAX_STEP / length);
        position = position.add(step);
        // Equals the distance actually moved this tick.
        speed = (float) Math.min(length, MAX_STEP);
        // The heading changes only on a horizontal move, so a purely vertical or zero step keeps
        // the old yaw. +Z gives 0 and +X gives -90.
        if (step.x() * step.x() + step.z() * step.z() > 1e-10) {
            yaw = (float) -Math.toDegrees(Math.atan2(step.x(), step.z()));
        }
    }

    public Vec position() { return position; }

    /** The owner's eyes, or {@code null} before the first tick. */
    public Vec lookTarget() { return lookTarget; }

    public Temperament temperament() { return Temperament.BASELINE; }

    /** {@link PoseHint#WATCH} while the owner is near and has stood still a second, else none. */
    public PoseHint poseHint() {
        // 20 ticks is one second at 20 ticks a second. The range is measured from the owner's feet
        // to the agent.
        boolean watch = lastOwner != null && stillTicks >= WATCH_AFTER_TICKS
                && lastOwner.sub(position).length() <= WATCH_RANGE;
        return watch ? PoseHint.WATCH : PoseHint.NONE;
    }

    /** The heading of the last move, in degrees (0 faces +Z); kept while it is not moving. */
    public float yawDegrees() { return yaw; }

    /** Blocks moved last tick. */
    public float speed() { return speed; }
}
