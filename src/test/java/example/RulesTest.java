/*
 * Checks pure rules: encyclopedia tiers from each species' weight and pools, rarities from the
 * loaded profiles and the unlisted-fish tag, the gamemaster command check, and the weighted
 * ambient species sampler.
 */
package example;

import static grill24.fishtastic.data.EncyclopediaTiers.Tier.*;
import static grill24.fishtastic.data.FishProfile.Zone.OCEAN;
import static org.junit.jupiter.api.Assertions.*;

import grill24.fishtastic.FishtasticItemTags;
import grill24.fishtastic.client.ambient.AmbientRandom;
import grill24.fishtastic.client.ambient.VisualSampler;
import grill24.fishtastic.command.FishtasticPermissions;
import grill24.fishtastic.data.EncyclopediaTiers;
import grill24.fishtastic.network.AmbientContextResponsePacket.Candidate;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

/** Jobs 9 and 10 and the ambient sampler: encyclopedia tiers, command permission, species draws. */
class RulesTest {
    static Identifier id(String path) {
        return Identifier.withDefaultNamespace(path);
    }

    @Test
    void tiersFollowTheBestPoolShare() {
        // Each string is an id letter then a weight; e gets no zones and d has the last flag set.
        Map<Identifier, EncyclopediaTiers.Rarity> rarities = EncyclopediaTiers.derive(Stream.of("a:60", "b:25", "c:3", "d:10", "e:5")
                .map(s -> new EncyclopediaTiers.Species(id(s.substring(0, 1)), Integer.parseInt(s.substring(2)),
                        s.startsWith("e") ? List.of() : List.of(OCEAN), s.startsWith("d"))).toList());
        assertEquals(List.of(ABUNDANT, COMMON, RARE, UNCOMMON, VERY_RARE),
                Stream.of("a", "b", "c", "d", "e").map(n -> rarities.get(id(n)).tier()).toList());
        // A species with no zones has no pool.
        assertNull(rarities.get(id("e")).pool());
    }

    @Test
    void raritiesComeFromTheLoadedProfilesAndTheUnlistedTag() {
        RegistryAccess access = new ExampleHost().server.level().registryAccess();
        assertEquals(ABUNDANT, EncyclopediaTiers.rarities(access).get(id("cod")).tier());
        assertEquals(RARE, EncyclopediaTiers.rarities(access).get(id("pufferfish")).tier());
        // Putting cod in the unlisted tag moves pufferfish from RARE to UNCOMMON.
        BuiltInRegistries.ITEM.bindTag(FishtasticItemTags.UNLISTED_FISH, Set.of(id("cod")));
        try {
            assertEquals(UNCOMMON, EncyclopediaTiers.rarities(access).get(id("pufferfish")).tier());
        } finally {
            BuiltInRegistries.ITEM.bindTag(FishtasticItemTags.UNLISTED_FISH, Set.of());
        }
        // No loaded profiles gives no rarities, and an id with no profile gets the FALLBACK
        // thresholds.
        assertEquals(Map.of(), EncyclopediaTiers.rarities(new RegistryAccess()));
        assertEquals(EncyclopediaTiers.FALLBACK, EncyclopediaTiers.thresholdsFor(access, id("stick")));
    }

    @Test
    void onlyGamemastersPass() {
        // Permission level 2 passes, 0 does not.
        assertTrue(FishtasticPermissions.gamemaster().test(new CommandSourceStack(2)));
        assertFalse(FishtasticPermissions.gamemaster().test(new CommandSourceStack(0)));
    }

    @Test
    void samplerMixesSharesAndDrawsByThem() {
        // Weights 9, 1 and 4; the filter drops x, which is reported as omitted.
        VisualSampler sampler = VisualSampler.build(List.of(new Candidate(id("a"), 9), new Candidate(id("b"), 1),
                new Candidate(id("x"), 4)), species -> !species.path().equals("x"));
        // The 9 : 1 weights come out as shares 0.8625 and 0.1375.
        assertEquals(0.8625f, sampler.shareOf("minecraft:a"), 1e-6f);
        assertEquals(0.1375f, sampler.shareOf("minecraft:b"), 1e-6f);
        assertEquals(List.of("minecraft:x"), sampler.omitted());
        AmbientRandom random = new AmbientRandom(1);
        long drawsOfA = Stream.generate(() -> sampler.sample(random)).limit(10000).filter("minecraft:a"::equals).count();
        // With seed 1, 10000 draws must give a about 8625 times, within 150.
        assertEquals(8625, drawsOfA, 150);
        // A sampler built from no candidates draws null.
        assertNull(VisualSampler.build(List.of(), species -> true).sample(random));
    }
}
