package grill24.fishsim.companion;

/** A point or direction in world space, in blocks. */
public record Vec(double x, double y, double z) {

    /** This minus {@code other}: the direction from {@code other} to this. */
    public Vec sub(Vec other) {
        // Each operation returns a new Vec and leaves both operands unchanged, so shared constants
        // such as OFFSET stay fixed.
        return new Vec(x - other.x, y - other.y, z - other.z);
    }

    /** This plus {@code other}. */
    public Vec add(Vec other) {
        return new Vec(x + other.x, y + other.y, z + other.z);
    }

    /** This times {@code factor}. */
    public Vec scale(double factor) {
        return new Vec(x * factor, y * factor, z * factor);
    }

    /** The length in blocks. */
    public double length() {
        // Euclidean length, e.g. (3, 4, 0) gives 5.
        return Math.sqrt(x * x + y * y + z * z);
    }
}
