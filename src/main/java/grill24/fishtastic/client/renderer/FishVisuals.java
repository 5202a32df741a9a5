package grill24.fishtastic.client.renderer;

import grill24.FishtasticRegistries;
import grill24.fishsim.core.FishSpec;
import grill24.fishsim.core.Locomotion;
import grill24.fishsim.core.ShelterUse;
import grill24.fishtastic.data.FishAnimationConfig;
import grill24.fishtastic.data.FishProfile;
import grill24.fishtastic.data.SwarmConfig;
import grill24.fishtastic.util.ItemSizeHelper;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * How a fish item looks and moves: resolves its {@link FishProfile}, size and
 * swarm settings into what the renderer and the simulation core
 * ({@link FishSpec}) consume.
 */
public final class FishVisuals {

    private FishVisuals() {
    }

    /** The script a fish plays, with its rendering calibration. */
    public record ResolvedFishRender(FishAnimationConfig animation, float renderCalibration) {
        /**
         * The calibration of 0.8 is what a fish without a profile is drawn at.
         */
        private static final ResolvedFishRender DEFAULT = new ResolvedFishRender(FishAnimationConfig.HorizontalSwim.DEFAULT, 0.8f);
    }

    /**
     * Resolve an item's animation script. Falls back to the default swim for
     * an empty stack or an item with no profile.
     */
    public static ResolvedFishRender resolve(ItemStack stack, Level level) {
        if (stack.isEmpty()) return ResolvedFishRender.DEFAULT;
        Optional<ResourceKey<Item>> itemKey = BuiltInRegistries.ITEM.getResourceKey(stack.getItem());
        // An item that has no registry key cannot be mapped to a profile, so it gets the defaults.
        if (itemKey.isEmpty()) return ResolvedFishRender.DEFAULT;
        ResourceKey<FishProfile> profileKey = ResourceKey.create(
                FishtasticRegistries.FISH_PROFILE_REGISTRY_KEY, itemKey.get().identifier()
        );
        return level.registryAccess()
                .lookupOrThrow(FishtasticRegistries.FISH_PROFILE_REGISTRY_KEY)
                .getOptional(profileKey)
                .map(fp -> new ResolvedFishRender(fp.animation().orElse(FishAnimationConfig.HorizontalSwim.DEFAULT), fp.renderCalibration()))
                .orElse(ResolvedFishRender.DEFAULT);
    }

    /**
     * Describe a fish by what decides how it moves, for the simulation core.
     */
    public static FishSpec descriptor(ItemStack stack, Level level, boolean mirrored) {
        ResolvedFishRender render = resolve(stack, level);
        return new FishSpec(
                renderedLength(stack, render.renderCalibration()),
                locomotionOf(render.animation()),
                mirrored,
                speciesId(stack),
                shelterUseOf(stack, level)
        );
    }

    /** The locomotion a script implies. */
    public static Locomotion locomotionOf(FishAnimationConfig anim) {
        // The switch has no default branch, so it relies on being exhaustive over the config
        // types; a new type has to be added here.
        return switch (anim) {
            case FishAnimationConfig.HorizontalSwim h -> Locomotion.FREE_SWIM;
            case FishAnimationConfig.BellyDown b -> Locomotion.GLIDE;
            case FishAnimationConfig.UprightFloat u -> Locomotion.DRIFT;
            case FishAnimationConfig.FloorSit f -> Locomotion.BENTHIC;
            case FishAnimationConfig.UprightSit s -> Locomotion.BENTHIC;
            case FishAnimationConfig.Planted p -> Locomotion.ANCHORED;
        };
    }

    /** The species id: the item's numeric registry id. */
    public static int speciesId(ItemStack stack) {
        // This is a numeric runtime registry id, so it is not guaranteed to stay the same across
        // different registry setups.
        return BuiltInRegistries.ITEM.getId(stack.getItem());
    }

    /**
     * The shelter a species takes up, from its swarm profile; none if the
     * profile names no shelter behaviour.
     */
    public static ShelterUse shelterUseOf(ItemStack stack, Level level) {
        return SwarmConfig.resolve(stack, level).shelter()
                .map(behaviour -> switch (behaviour) {
                    case VISITOR -> ShelterUse.VISITOR;
                    case SKITTISH -> ShelterUse.SKITTISH;
                    case LURKER -> ShelterUse.LURKER;
                })
                .orElse(ShelterUse.NONE);
    }

    public static float renderedLength(ItemStack stack, float renderCalibration) {
        // Size is divided by 100 and scaled by calibration: size 50 at 0.8 gives 0.4 blocks. A
        // stack without a size is drawn at 0.5 whatever its calibration.
        return ItemSizeHelper.hasSize(stack)
                ? ItemSizeHelper.getSize(stack) / 100f * renderCalibration
                : 0.5f;
    }

}
