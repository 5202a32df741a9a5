package grill24.fishtastic.client.renderer;

import grill24.fishsim.companion.Vec;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** The lean that turns a posed companion fish toward what it watches. */
public final class CompanionFeatureLean {

    /** Neither pitch nor roll goes past this many degrees. */
    private static final float MAX_DEG = 30f;
    private static final Lean NONE = new Lean(0f, 0f);

    private CompanionFeatureLean() {
    }

    /** Degrees to pitch about local X (negative raises the nose), then roll about local Z. */
    public record Lean(float pitch, float roll) {}

    /**
     * The lean toward a world-space {@code direction}, in the frame of {@code pose}, whose local
     * +Z is the fish's forward; none for a missing or zero direction.
     */
    public static Lean toward(Matrix4f pose, Vec direction) {
        // A zero vector has no direction, so there is no lean.
        if (direction == null || direction.length() < 1e-6) return NONE;
        // Works on a copy, leaving the caller's pose untouched. Dropping scale keeps the inverse a
        // pure rotation, and transformDirection ignores translation.
        Vector3f d = new Matrix4f(pose).normalize3x3().invert().transformDirection(
                new Vector3f((float) direction.x(), (float) direction.y(), (float) direction.z()));
        // Straight up gives -90 degrees, clamped to -30 with the nose raised.
        float pitch = (float) -Math.toDegrees(Math.atan2(d.y, Math.hypot(d.x, d.z)));
        // Sideways component over the rest; a target fully to the fish's +X gives -90, clamped to
        // -30.
        float roll = (float) -Math.toDegrees(Math.atan2(d.x, Math.hypot(d.y, d.z)));
        return new Lean(bound(pitch), bound(roll));
    }

    private static float bound(float degrees) {
        // Keeps both angles in [-30, 30].
        return Math.max(-MAX_DEG, Math.min(MAX_DEG, degrees));
    }
}
