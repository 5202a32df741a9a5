package grill24.fishtastic.client.ambient;

import grill24.fishtastic.network.AmbientContextResponsePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

/**
 * Cumulative-share sampler for holder species — O(log n) per draw after an O(n) build.
 *
 * <p>Each entry's share is a tempered mixture: {@code 0.75 * rawShare + 0.25 * flattenedShare},
 * where the raw share is the weight over the total weight and the flattened share is the square
 * root of the weight over the sum of square roots. The square-root term raises rare species while
 * the raw term keeps real popularity dominant. Each entry keeps both mixture components
 * separately alongside the mixed share. Construction drops candidates that the
 * {@code representable} filter rejects, recording them as omissions.
 */
public final class VisualSampler {

    /** One surviving candidate: its species, original weight, both mixture components, and mixed share. */
    public record Entry(Identifier id, int weight, float rawShare, float flattenedShare, float share) {
        /** The species as the identifier's canonical string form. */
        public String species() {
            return id.toString();
        }
    }

    private final List<Entry> entries;
    private final List<String> omitted;
    private final double[] cumulative;

    private VisualSampler(List<Entry> entries, List<String> omitted, double[] cumulative) {
        // Defensive copies keep the sampler immutable once built.
        this.entries = List.copyOf(entries);
        this.omitted = List.copyOf(omitted);
        this.cumulative = cumulative;
    }

    /** Builds from wire candidates, keeping only {@code representable} species. */
    public static VisualSampler build(
            List<AmbientContextResponsePacket.Candidate> candidates, Predicate<Identifier> representable) {
        List<AmbientContextResponsePacket.Candidate> kept = new ArrayList<>(candidates.size());
        List<String> omitted = new ArrayList<>(0);
        for (AmbientContextResponsePacket.Candidate candidate : candidates) {
            if (representable.test(candidate.species())) {
                kept.add(candidate);
            } else {
                // Rejected species are kept as strings so they can still be reported after
                // filtering.
                omitted.add(candidate.species().toString());
            }
        }
        long totalWeight = 0L;
        double totalRoot = 0.0D;
        for (AmbientContextResponsePacket.Candidate candidate : kept) {
            // Weights below one are raised to one, so zero or negative entries still get a small
            // share and totalWeight is never zero when anything survives.
            int weight = Math.max(1, candidate.weight());
            // Summed in a long so many large int weights cannot overflow the total.
            totalWeight += weight;
            totalRoot += Math.sqrt(weight);
        }

        List<Entry> entries = new ArrayList<>(kept.size());
        double[] cumulative = new double[kept.size()];
        double running = 0.0D;
        for (int i = 0; i < kept.size(); i++) {
            AmbientContextResponsePacket.Candidate candidate = kept.get(i);
            int weight = Math.max(1, candidate.weight());
            double rawShare = weight / (double) totalWeight;
            // totalRoot is zero only when nothing survived, in which case this loop does not run.
            double flattenedShare = totalRoot == 0.0D ? 0.0D : Math.sqrt(weight) / totalRoot;
            // Example: weights 9 and 1 give raw shares 0.9 and 0.1 and flattened shares 0.75 and
            // 0.25, so mixed shares are 0.8625 and 0.1375.
            float mixShare = (float) (0.75D * rawShare + 0.25D * flattenedShare);
            running += mixShare;
            // Both mixture terms each sum to one, so the last cumulative value is about one, up to
            // float rounding.
            cumulative[i] = running;
            entries.add(new Entry(candidate.species(), weight, (float) rawShare, (float) flattenedShare, mixShare));
        }
        return new VisualSampler(entries, omitted, cumulative);
    }

    /**
     * Draws a species proportional to its mixed share, or {@code null} for an empty sampler.
     *
     * <p>Binary search over the cumulative mixture shares: O(log n) per draw.
     */
    public String sample(AmbientRandom random) {
        if (this.entries.isEmpty()) {
            return null;
        }
        // The draw is compared against cumulative shares that end near one.
        double point = random.nextDouble();
        int lo = 0;
        int hi = this.cumulative.length - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            // Finds the first cumulative value strictly above the draw, so a draw landing exactly
            // on a boundary goes to the next entry.
            if (this.cumulative[mid] > point) {
                hi = mid;
            } else {
                lo = mid + 1;
            }
        }
        // Float rounding can leave the final cumulative slightly under an extreme draw; the
        // last entry absorbs that sliver rather than drawing nothing.
        return this.entries.get(point >= this.cumulative[lo] ? this.entries.size() - 1 : lo).species();
    }

    public List<Entry> entries() {
        return this.entries;
    }

    public List<String> omitted() {
        return this.omitted;
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public int size() {
        return this.entries.size();
    }

    /**
     * Linear scan; membership is by canonical string form, matching species().
     */
    public boolean contains(String species) {
        for (Entry entry : this.entries) {
            if (entry.species().equals(species)) {
                return true;
            }
        }
        return false;
    }

    /** The tempered-mixture share for {@code species}; zero when absent. */
    public float shareOf(String species) {
        // Returns the first match; duplicate species in the candidates each keep their own entry
        // and share.
        for (Entry entry : this.entries) {
            if (entry.species().equals(species)) {
                return entry.share();
            }
        }
        return 0.0F;
    }
}
