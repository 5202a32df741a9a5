package grill24.fishtastic.data;

import grill24.FishtasticRegistries;
import grill24.fishtastic.FishtasticItemTags;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Data-derived encyclopedia tiers: how much research a fish takes depends on how hard it is to
 * find. Each fish is ranked by its share of the total spawn weight in its most favourable
 * location pool, so the ranking is relative to the other loaded fish rather than to absolute
 * weights. The tier sets the unlock thresholds. Derived from the loaded {@link FishProfile}
 * registry and cached per registry access.
 */
public final class EncyclopediaTiers {
    private EncyclopediaTiers() {}

    public enum Tier {
        /** Below 1.5% spawn share in its best pool. */
        VERY_RARE(0f, new FishEncyclopediaEntry.UnlockThresholds(1, 1, 1, 1, 3)),
        /** 1.5%+ spawn share in its best pool. */
        RARE(0.015f, new FishEncyclopediaEntry.UnlockThresholds(1, 1, 2, 2, 6)),
        /**
         * This tier covers a spawn share of 4% or more in the best pool, and its thresholds are
         * also the FALLBACK.
         */
        UNCOMMON(0.04f, new FishEncyclopediaEntry.UnlockThresholds(1, 2, 4, 3, 15)),
        /** 12%+ spawn share in its best pool. */
        COMMON(0.12f, new FishEncyclopediaEntry.UnlockThresholds(2, 3, 8, 4, 30)),
        /** 30%+ spawn share in its best pool. */
        ABUNDANT(0.30f, new FishEncyclopediaEntry.UnlockThresholds(2, 4, 12, 6, 50));

        /** Minimum share of the best location pool's total weight to belong to this tier. */
        public final float minShare;
        public final FishEncyclopediaEntry.UnlockThresholds thresholds;

        Tier(float minShare, FishEncyclopediaEntry.UnlockThresholds thresholds) {
            this.minShare = minShare;
            this.thresholds = thresholds;
        }

        /** The tier for a share (already maximized over pools). */
        public static Tier forShare(float share) {
            Tier result = VERY_RARE;
            // This relies on the constants being declared in ascending minShare order; reordering
            // them breaks the lookup. For example, a share of 0.05 reaches UNCOMMON (0.04) but not
            // COMMON (0.12).
            for (Tier tier : values()) {
                if (share >= tier.minShare) result = tier; // ascending minShare: keep the highest reached
            }
            return result;
        }
    }

    /** The location pools a fish's spawn share is measured in. */
    public static final List<Set<FishProfile.Zone>> LOCATION_POOLS = List.of(
            EnumSet.of(FishProfile.Zone.NETHER),
            EnumSet.of(FishProfile.Zone.OCEAN),
            EnumSet.of(FishProfile.Zone.OCEAN, FishProfile.Zone.DEEP_OCEAN),
            EnumSet.of(FishProfile.Zone.RIVER),
            EnumSet.of(FishProfile.Zone.CAVE),
            EnumSet.of(FishProfile.Zone.RIVER, FishProfile.Zone.CAVE),
            EnumSet.of(FishProfile.Zone.RIVER, FishProfile.Zone.HIGH_ALTITUDE));

    /** Fallback for a fish absent from the loaded registry. */
    public static final FishEncyclopediaEntry.UnlockThresholds FALLBACK = Tier.UNCOMMON.thresholds;

    /**
     * A fish as the derivation sees it. {@code unlisted} fish are left out of the pool totals;
     * an unlisted fish's own share counts its weight in the denominator.
     */
    public record Species(Identifier id, int baseWeight, Collection<FishProfile.Zone> zones, boolean unlisted) {}

    /** The best share, the pool it was measured in (null when the fish is in no pool), and the tier. */
    public record Rarity(float share, Set<FishProfile.Zone> pool, Tier tier) {}

    /**
     * Derives every fish's rarity from the given species: its best share over all location
     * pools it belongs to, and the tier for that share.
     */
    public static Map<Identifier, Rarity> derive(Collection<Species> species) {
        // Negative base weights count as zero, both in these totals and in each fish's own weight.
        int[] listedTotals = new int[LOCATION_POOLS.size()];
        for (Species s : species) {
            if (s.unlisted()) continue;
            for (int p = 0; p < LOCATION_POOLS.size(); p++) {
                if (inPool(s, LOCATION_POOLS.get(p))) listedTotals[p] += Math.max(0, s.baseWeight());
            }
        }

        Map<Identifier, Rarity> result = new HashMap<>();
        for (Species s : species) {
            int weight = Math.max(0, s.baseWeight());
            float best = 0f;
            Set<FishProfile.Zone> bestPool = null;
            for (int p = 0; p < LOCATION_POOLS.size(); p++) {
                Set<FishProfile.Zone> pool = LOCATION_POOLS.get(p);
                if (!inPool(s, pool)) continue;
                // A listed fish is already in the pool total; an unlisted fish adds its own
                // weight to the denominator.
                int total = listedTotals[p] + (s.unlisted() ? weight : 0);
                float share = total > 0 ? (float) weight / total : 0f;
                // Taking the first pool even at share 0 means bestPool is non-null whenever the
                // fish is in any pool. A fish in no pool keeps share 0, a null pool and VERY_RARE.
                if (bestPool == null || share > best) {
                    best = share;
                    bestPool = pool;
                }
            }
            result.put(s.id(), new Rarity(best, bestPool, Tier.forShare(best)));
        }
        return result;
    }

    private static boolean inPool(Species s, Set<FishProfile.Zone> pool) {
        for (FishProfile.Zone zone : s.zones()) if (pool.contains(zone)) return true;
        return false;
    }

    /**
     * Per-access cache, weakly keyed by the {@link RegistryAccess} and re-derived only when that
     * access's unlisted set changes.
     */
    private record Cached(Set<Identifier> unlisted, Map<Identifier, Rarity> rarities) {}
    /**
     * Weak keys let a discarded RegistryAccess be collected together with its entry. All access to
     * this map goes through the synchronized rarities method.
     */
    private static final Map<RegistryAccess, Cached> CACHE = new WeakHashMap<>();

    public static FishEncyclopediaEntry.UnlockThresholds thresholdsFor(RegistryAccess access, Identifier fishId) {
        Rarity rarity = rarities(access).get(fishId);
        return rarity != null ? rarity.tier().thresholds : FALLBACK;
    }

    public static FishEncyclopediaEntry.UnlockThresholds thresholdsFor(RegistryAccess access, ResourceKey<FishProfile> fishKey) {
        return thresholdsFor(access, fishKey.identifier());
    }

    /** The cached per-fish rarity (share + best pool + tier). */
    public static synchronized Map<Identifier, Rarity> rarities(RegistryAccess access) {
        // No FishProfile registry on this access = no tiers; callers fall back, nothing throws.
        Registry<FishProfile> lookup;
        try {
            lookup = access.lookupOrThrow(FishtasticRegistries.FISH_PROFILE_REGISTRY_KEY);
        } catch (Exception notLoaded) {
            return Map.of();
        }

        // Re-derive only when the unlisted set differs from the cached one.
        Set<Identifier> unlisted = new HashSet<>();
        // The unlisted set is recomputed on every call because the tag can change while the
        // registry access stays the same; a changed set forces the tiers to be re-derived.
        for (Identifier id : lookup.keySet()) if (isUnlisted(id)) unlisted.add(id);
        Cached cached = CACHE.get(access);
        if (cached != null && cached.unlisted().equals(unlisted)) return cached.rarities();

        List<Species> species = lookup.entrySet().stream()
                .map(e -> new Species(e.getKey().identifier(), e.getValue().baseWeight(), e.getValue().zones(),
                        unlisted.contains(e.getKey().identifier())))
                .toList();
        // The map is made immutable so the cached instance can be shared with every caller.
        Map<Identifier, Rarity> rarities = Map.copyOf(derive(species));
        CACHE.put(access, new Cached(unlisted, rarities));
        return rarities;
    }

    /** The exclusion tag, queried on the item with the fish's id. */
    private static boolean isUnlisted(Identifier fishId) {
        // A fish id with no matching item is treated as listed.
        return BuiltInRegistries.ITEM.getOptional(fishId)
                .map(item -> item.builtInRegistryHolder().is(FishtasticItemTags.UNLISTED_FISH))
                .orElse(false);
    }
}
