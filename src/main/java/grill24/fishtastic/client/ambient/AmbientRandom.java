package grill24.fishtastic.client.ambient;

import java.util.Random;

/** The ambient runtime's source of randomness. */
public final class AmbientRandom {
    private final Random random;

    public AmbientRandom(long seed) {
        this.random = new Random(seed);
    }

    /** Uniform in [0, 1). */
    public double nextDouble() {
        return random.nextDouble();
    }
}
