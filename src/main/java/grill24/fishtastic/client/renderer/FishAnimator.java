package grill24.fishtastic.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import grill24.fishtastic.data.FishAnimationConfig;

import java.util.Random;

import net.minecraft.util.Mth;

/**
 * The per-archetype rigs that pose one fish, before the caller scales it by {@code scale}. After
 * its yaw a rig poses the model's frame, length along X. Each rig draws one random phase first.
 */
public final class FishAnimator {

    private static final float TWO_PI = (float) (Math.PI * 2);
    /** For a config of the wrong kind: no motion, and a 20-degree glide roll. */
    private static final FishAnimationConfig.BellyDown PLAIN_GLIDE = new FishAnimationConfig.BellyDown(0f, 20f);
    /**
     * No bob and no spin.
     */
    private static final FishAnimationConfig.UprightFloat PLAIN_DRIFT = new FishAnimationConfig.UprightFloat(0f, 0f);
    /**
     * Base on the rig axis and no sway.
     */
    private static final FishAnimationConfig.Planted PLAIN_PLANT = new FishAnimationConfig.Planted(0f, 0f);

    private FishAnimator() {
    }

    /** How far to lift a fish of {@code length} blocks so its rest pose stands on the floor. */
    public static float floorPoseLift(FishAnimationConfig anim, float length) {
        // Lift scales with length: restHeight 0.25 on a 2-block fish lifts it 0.5.
        return switch (anim) {
            case FishAnimationConfig.FloorSit sit -> sit.restHeight() * length;
            case FishAnimationConfig.UprightSit sit -> sit.restHeight() * length;
            case FishAnimationConfig.Planted _ -> 0f;
            // A drifter stands upright on its tail.
            case FishAnimationConfig.UprightFloat _ -> 0.5f * length;
            // Swimmers and gliders hover a tenth of their length above the floor.
            default -> 0.1f * length;
        };
    }

    /** The idle pose of any config: its rig with neutral inputs. */
    public static void apply(PoseStack pose, FishAnimationConfig anim, Random random, float time,
                             float yawOffset, float scale, boolean mirrored) {
        // No default: the sealed interface makes this switch exhaustive, so a new config record
        // needs a case here.
        switch (anim) {
            // Infinite bend means no clamp; zero speed and bank leave the tail at 30% of its
            // swing.
            case FishAnimationConfig.HorizontalSwim swim -> applySwimming(pose, swim, random, time, yawOffset,
                    mirrored, 0f, 0f, Float.POSITIVE_INFINITY, scale);
            // Zero steering, so the heading argument has no effect.
            case FishAnimationConfig.BellyDown _ -> applyGliding(pose, anim, random, time, yawOffset, 0f,
                    yawOffset, scale, mirrored);
            case FishAnimationConfig.UprightFloat _ -> applyDrifting(pose, anim, random, time, yawOffset, scale,
                    mirrored, 0f);
            case FishAnimationConfig.Planted _ -> applyAnchored(pose, anim, random, time, yawOffset, scale,
                    mirrored, 0f);
            // NaN jet means no dart.
            case FishAnimationConfig.FloorSit _, FishAnimationConfig.UprightSit _ -> applyBenthic(pose, anim,
                    random, time, yawOffset, yawOffset, scale, mirrored, 0f, Float.NaN);
        }
    }

    /** A free swimmer: the tail swings wider with speed, up to {@code maxBendDeg}, under a wave and a bank. */
    public static void applySwimming(PoseStack pose, FishAnimationConfig.HorizontalSwim swim, Random random,
                                     float clock, float yawOffset, boolean mirrored, float swimSpeed,
                                     float bankDeg, float maxBendDeg, float scale) {
        // The phase is drawn before any other use of random. A Random seeded the same way each
        // frame keeps a fish's phase steady.
        float t = clock + randomPhase(random);
        yaw(pose, yawOffset, mirrored);
        // Swing grows from 30% at rest to 130% at speed 1 and above; tailSwing 18 at speed 0.5
        // peaks at 14.4 degrees.
        float bend = Mth.sin(t) * swim.tailSwing() * (0.3f + Math.min(1f, swimSpeed));
        // The clamp limits only the tail bend, not the wave or the bank.
        pose.mulPose(Axis.YP.rotationDegrees(Mth.clamp(bend, -maxBendDeg, maxBendDeg)));
        // The wave runs a quarter cycle off the tail, and the bank adds its scaled share.
        pose.mulPose(Axis.XP.rotationDegrees(swim.bodyWave() * Mth.cos(t) + bankDeg * swim.bankFactor()));
    }

    /** A flat glider rolling into {@code steering} (-1 to 1), its edges flapping. */
    public static void applyGliding(PoseStack pose, FishAnimationConfig anim, Random random, float phase,
                                    float yawOffset, float steering, float headingDeg, float scale,
                                    boolean mirrored) {
        float t = phase + randomPhase(random);
        FishAnimationConfig.BellyDown glide = anim instanceof FishAnimationConfig.BellyDown b ? b : PLAIN_GLIDE;
        // Steering also turns the heading: full steering with heading 90 adds 9 degrees.
        yaw(pose, yawOffset + steering * 0.1f * headingDeg, mirrored);
        // A roll about X, the model's length axis.
        pose.mulPose(Axis.XP.rotationDegrees(steering * glide.glideRoll()));
        pose.mulPose(Axis.ZP.rotationDegrees(glide.flap() * Mth.sin(t)));
    }

    /** An upright drifter bobbing and slowly spinning, its bell squeezed by {@code pulse}. */
    public static void applyDrifting(PoseStack pose, FishAnimationConfig anim, Random random, float phase,
                                     float yawOffset, float scale, boolean mirrored, float pulse) {
        float t = phase + randomPhase(random);
        FishAnimationConfig.UprightFloat drift = anim instanceof FishAnimationConfig.UprightFloat u ? u : PLAIN_DRIFT;
        // Applied before the yaw so the bob stays vertical; the peak is 5% of bob times scale.
        pose.translate(0, 0.05f * drift.bob() * Mth.sin(t) * scale, 0);
        // Evaluates as (spin·phase) mod 360 added to the offset; spin 2 at phase 200 adds 40
        // degrees.
        yaw(pose, yawOffset + drift.spin() * phase % 360f, mirrored);
        float squeeze = 0.1f * pulse;
        // Pulse 1 widens X and Z by 10% and shortens Y by 10%.
        pose.scale(1 + squeeze, 1 - squeeze, 1 + squeeze);
    }

    /** A floor dweller breathing or swaying by {@code sway}; a {@code jet} (NaN for none) darts it along {@code headingDeg}. */
    public static void applyBenthic(PoseStack pose, FishAnimationConfig anim, Random random, float phase,
                                    float yawOffset, float headingDeg, float scale, boolean mirrored,
                                    float sway, float jet) {
        float t = phase + randomPhase(random);
        if (!Float.isNaN(jet)) {
            // Applied before the yaw, in the outer frame. Heading 0 darts toward -X, reaching
            // 0.15·scale at jet π/2.
            float dart = 0.15f * Mth.sin(jet) * scale;
            float heading = (float) Math.toRadians(headingDeg);
            pose.translate(-Mth.cos(heading) * dart, 0, Mth.sin(heading) * dart);
        }
        yaw(pose, yawOffset, mirrored);
        if (anim instanceof FishAnimationConfig.FloorSit sit) {
            // Breathing and sway add together: sway 1 adds a 10% squash.
            float squash = 0.05f * sit.breathe() * Mth.sin(t) + 0.1f * sway;
            pose.scale(1 + squash, 1 - squash, 1 + squash);
        } else if (anim instanceof FishAnimationConfig.UprightSit sit) {
            // Sway multiplies the sine, so the idle pose with sway 0 stands still.
            pose.mulPose(Axis.XP.rotationDegrees(sit.sway() * sway * Mth.sin(t)));
        }
    }

    /** A rooted fish swaying about its base, drawn shorter as it {@code retract}s (0 to 1). */
    public static void applyAnchored(PoseStack pose, FishAnimationConfig anim, Random random, float phase,
                                     float yawOffset, float scale, boolean mirrored, float retract) {
        applyAnchored(pose, anim, random, phase, yawOffset, scale, mirrored, retract, false);
    }

    /** As above; a {@code standalone} fish is re-centred on its body instead of its base. */
    public static void applyAnchored(PoseStack pose, FishAnimationConfig anim, Random random, float phase,
                                     float yawOffset, float scale, boolean mirrored, float retract,
                                     boolean standalone) {
        float t = phase + randomPhase(random);
        FishAnimationConfig.Planted plant = anim instanceof FishAnimationConfig.Planted p ? p : PLAIN_PLANT;
        float baseX = plant.baseX() * scale;
        yaw(pose, yawOffset, mirrored);
        // Rotating before the offset pivots the body about its base.
        pose.mulPose(Axis.ZP.rotationDegrees(plant.sway() * Mth.sin(t) * (1 - retract)));
        pose.translate(baseX, 0, 0);
        // Retract 1 halves the height.
        pose.scale(1, 1 - 0.5f * retract, 1);
        // X scale is 1, so this cancels the earlier offset exactly and keeps only the sway about
        // the base.
        if (standalone) pose.translate(-baseX, 0, 0);
    }

    private static void yaw(PoseStack pose, float yawDeg, boolean mirrored) {
        // Mirroring turns the fish half around instead of flipping its geometry.
        pose.mulPose(Axis.YP.rotationDegrees(mirrored ? yawDeg + 180f : yawDeg));
    }

    private static float randomPhase(Random random) {
        // Uniform in [0, 2π).
        return random.nextFloat() * TWO_PI;
    }
}
