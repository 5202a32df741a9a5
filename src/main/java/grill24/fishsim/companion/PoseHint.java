package grill24.fishsim.companion;

/** A pose the agent asks its fish to ease into; {@link #NONE} asks for none. */
public enum PoseHint {
    /**
     * CompanionAgent only ever returns NONE or WATCH.
     */
    NONE, TILT, WATCH, DANCE, GLEE, SLEEPY, BEG, MILD, MOON_GAZE, DIP, DROOP, SHIVER, DUCK
}
