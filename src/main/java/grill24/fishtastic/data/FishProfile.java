/*
 * Decodes one fish's JSON profile into an immutable record and finds a stack's profile in the
 * level's loaded registry. fromJson reads the optional animation object, picking its record class
 * from the type string and letting Gson fill the fields. It then reads render_calibration (0.8
 * when absent), the required base_weight, the zones array and an optional shelter name. Zone and
 * shelter strings are upper-cased in the root locale before the enum lookup, so "deep_ocean"
 * matches DEEP_OCEAN. of returns empty for an empty stack and otherwise uses the stack item's id
 * as the registry key.
 */
package grill24.fishtastic.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import grill24.FishtasticRegistries;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * How one fish looks, moves and spawns, read from {@code data/<ns>/fishtastic/fish_profile/<path>.json}
 * where {@code <ns>:<path>} is the fish's item id.
 */
public record FishProfile(Optional<FishAnimationConfig> animation, float renderCalibration, int baseWeight,
                          List<Zone> zones, Optional<SwarmConfig.Shelter> shelter) {
    /** Where a fish lives. */
    public enum Zone { NETHER, OCEAN, DEEP_OCEAN, RIVER, CAVE, HIGH_ALTITUDE }

    /**
     * Shared by every decode; it only ever fills an animation record from its JSON object.
     */
    private static final Gson GSON = new Gson();
    /**
     * The only accepted animation type strings; Map.of is immutable, so a new animation record
     * decodes only once its name is listed here.
     */
    private static final Map<String, Class<? extends FishAnimationConfig>> ANIMATIONS = Map.of(
            "horizontal_swim", FishAnimationConfig.HorizontalSwim.class,
            "belly_down", FishAnimationConfig.BellyDown.class,
            "upright_float", FishAnimationConfig.UprightFloat.class,
            "floor_sit", FishAnimationConfig.FloorSit.class,
            "upright_sit", FishAnimationConfig.UprightSit.class,
            "planted", FishAnimationConfig.Planted.class);

    /** The registry's decoder; the animation's {@code type} names its record. */
    public static FishProfile fromJson(JsonElement json) {
        // Throws if the element is not an object; a missing base_weight or zones entry makes the
        // later get calls fail with an exception, while a missing animation or shelter just yields
        // an empty Optional.
        JsonObject object = json.getAsJsonObject();
        JsonObject animation = object.getAsJsonObject("animation");
        return new FishProfile(
                Optional.ofNullable(animation).map(a -> {
                    // An animation object with no type fails at getAsString; an unlisted type
                    // yields null here and is rejected on the next line.
                    Class<? extends FishAnimationConfig> type = ANIMATIONS.get(a.get("type").getAsString());
                    if (type == null) throw new IllegalArgumentException("Unknown animation type " + a.get("type"));
                    return GSON.fromJson(a, type);
                }),
                object.has("render_calibration") ? object.get("render_calibration").getAsFloat() : 0.8f,
                object.get("base_weight").getAsInt(),
                object.getAsJsonArray("zones").asList().stream()
                        .map(z -> Zone.valueOf(z.getAsString().toUpperCase(Locale.ROOT))).toList(),
                Optional.ofNullable(object.get("shelter"))
                        .map(s -> SwarmConfig.Shelter.valueOf(s.getAsString().toUpperCase(Locale.ROOT))));
    }

    /** The profile of a fish stack in the level's loaded registry. */
    public static Optional<FishProfile> of(ItemStack stack, Level level) {
        // The item's registry id is the profile key, so a profile is found only under the same
        // namespace and path as the item; lookupOrThrow throws if the level has no profile
        // registry loaded.
        if (stack.isEmpty()) return Optional.empty();
        return level.registryAccess().lookupOrThrow(FishtasticRegistries.FISH_PROFILE_REGISTRY_KEY)
                .getOptional(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
