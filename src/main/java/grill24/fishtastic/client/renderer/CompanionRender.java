package grill24.fishtastic.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import grill24.fishsim.companion.CompanionAgent;
import grill24.fishsim.companion.PoseHint;
import grill24.fishsim.companion.Temperament;
import grill24.fishsim.companion.Vec;
import grill24.fishsim.core.Locomotion;
import grill24.fishtastic.data.FishAnimationConfig;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Owns the rendering of one companion's three fish from a client agent.
 */
public final class CompanionRender {

    // Animation clock rates per game tick, per locomotion.
    public static final float SWIM_CLOCK_RATE = 0.55f;
    public static final float IDLE_CLOCK_RATE = 0.60f;

    /** Multiplier on the squash of an upright-sitting benthic fish. */
    public static final float DEFAULT_UPRIGHT_SWELL = 2.5f;
    /**
     * Mutable, so it can be tuned at runtime; the constant above is the value it starts at and
     * returns to.
     */
    public static float uprightSwell = DEFAULT_UPRIGHT_SWELL;

    /** Multiplier on the drifting rig's pulse squeeze. */
    public static final float DEFAULT_DRIFT_SQUEEZE = 3.0f;
    public static float driftSqueeze = DEFAULT_DRIFT_SQUEEZE;

    /** Radians of tail phase that make up one tick of the tail clock. */
    private static final float PHASE_PER_TICK = 0.50265485f;
    private static final float GLIDE_BANK_MAX = 28f;
    /** Yaw offset handed to the shared rigs so the nose points forward. */
    private static final float NOSE_FORWARD = 90f;

    // Hinting: the agent's requested pose easing onto the render.
    private static final float TILT_DEG = 25f;
    private static final float TILT_RATE = 2.5f;
    private static final float BEG_PITCH = -15f;
    private static final float MILD_PITCH = -5f;
    private static final float PITCH_RATE = 1.5f;
    private static final float RETRACT_RATE = 0.15f;
    /** The moon gaze tips the nose upward. */
    private static final float MOON_PITCH = -28f;
    /** A shiver is a fast tremor around the body's length. */
    private static final float SHIVER_ROLL_DEG = 5f;
    /** A smaller yaw alongside the roll, so the tremor shakes the body rather than leaning it. */
    private static final float SHIVER_YAW_DEG = 2.5f;
    private static final float SHIVER_RATE = 2.2f;
    /** The shiver eases in and out, so the trembling fades like the other hints. */
    private static final float SHIVER_EASE = 0.10f;

    private final ItemStack stack;
    private final FishAnimationConfig anim;
    private final Locomotion locomotion;
    private final float length;
    private final long seed;
    private final Random random = new Random();
    /**
     * One render state per fish slot; slot must be 0, 1 or 2 wherever it indexes these arrays.
     */
    private final ItemStackRenderState[] states = new ItemStackRenderState[3];

    // Per-fish accumulated tail phase, so speed changes never rewind the stroke.
    private final float[] tailClock = new float[3];
    /**
     * NaN marks a slot that has not seen a phase yet, so its first frame adds nothing to the tail
     * clock.
     */
    private final float[] lastPhase = {Float.NaN, Float.NaN, Float.NaN};

    // Pose hint state, advanced per client tick.
    private float tilt;
    private float prevTilt;
    private float hintPitch;
    private float prevHintPitch;
    private float retract;
    private float prevRetract;
    private float shiver;
    private float prevShiver;

    /** Clock for hint motions; advances one step per client tick. */
    private float reactionClock;
    private Temperament temperament = Temperament.BASELINE;
    private Vec watchDirection;
    private boolean watching;

    public CompanionRender(ItemStack fish, Level level) {
        FishVisuals.ResolvedFishRender render = FishVisuals.resolve(fish, level);
        this.stack = fish.copyWithCount(1);
        this.anim = render.animation();
        this.length = FishVisuals.renderedLength(fish, render.renderCalibration());
        this.locomotion = FishVisuals.locomotionOf(anim);
        // Seeding by species keeps every fish of one kind on the same random rig offsets; each
        // slot mixes in its own index later.
        this.seed = FishVisuals.speciesId(fish);
        for (int i = 0; i < states.length; i++) this.states[i] = new ItemStackRenderState();
    }

    public Locomotion locomotion() { return locomotion; }

    public float length() { return length; }

    public void tick(CompanionAgent agent) {
        tick(agent.poseHint(), agent.temperament(),
                agent.lookTarget() != null ? agent.lookTarget().sub(agent.position()) : null);
    }

    /**
     * Advance the hint easing one tick, taking the agent's temperament and the
     * direction it is watching.
     */
    public void tick(PoseHint hint, Temperament temperament, Vec watchDirection) {
        this.temperament = temperament;
        this.watchDirection = watchDirection;
        tick(hint);
    }

    public void tick(PoseHint hint) {
        // The previous values are saved before anything eases, so the lerps below blend the last
        // tick into this one.
        this.prevTilt = tilt;
        this.prevHintPitch = hintPitch;
        this.prevRetract = retract;
        this.prevShiver = shiver;
        reactionClock += 1f;

        // The watch hint flags head-tracking for submit().
        watching = hint == PoseHint.WATCH;

        // The dance's rhythm depends on temperament; a jittery, irregular fish
        // plays its beats a shade off.
        float rhythm = reactionClock * (temperament.stillness() > 0.8f ? 0.11f
                : temperament.nuzzle() ? 0.17f
                : 0.25f);
        // Only a fish that is both irregular and jittery gets its rhythm wobbled.
        if (temperament.regular() < 1.0f && temperament.jitter() > 1.3f) {
            rhythm += 0.6f * Mth.sin(reactionClock * 0.47f);
        }
        float danceRoll = (temperament.guard() ? 7f
                : temperament.stillness() > 0.8f ? 29f
                : temperament.nuzzle() ? 12f
                : 20f) * Mth.sin(rhythm);
        float dancePitch = (temperament.guard() ? 30f
                : temperament.nuzzle() ? 5f : 12f) * Mth.sin(rhythm * 2f);

        // Tilt: the roll each hint eases toward.
        float roll;
        if (hint == PoseHint.TILT) {
            roll = TILT_DEG;
        } else if (hint == PoseHint.WATCH) {
            roll = 12f;
        } else if (hint == PoseHint.DANCE) {
            roll = danceRoll;
        } else if (hint == PoseHint.GLEE) {
            roll = 28f * Mth.sin(reactionClock * 0.18f);
        } else if (hint == PoseHint.SLEEPY) {
            // A lean with a slow breath in it.
            roll = 9f + 4f * Mth.sin(reactionClock * 0.045f);
        } else {
            roll = 0f;
        }
        // A hint ramps in at 2.5 degrees a tick: the full 25-degree TILT takes 10 ticks to reach.
        tilt = approach(tilt, roll, TILT_RATE);

        // Pitch: negative raises the nose, positive lowers it.
        float pitch = hint == PoseHint.BEG ? BEG_PITCH
                : hint == PoseHint.MILD ? MILD_PITCH
                : hint == PoseHint.MOON_GAZE ? MOON_PITCH
                : hint == PoseHint.DIP ? 32f
                : hint == PoseHint.DROOP ? 22f
                : hint == PoseHint.SLEEPY ? 18f + 5f * Mth.sin(reactionClock * 0.06f)
                : hint == PoseHint.WATCH ? -12f
                : hint == PoseHint.DANCE ? dancePitch
                : 0f;
        // The shiver ramps over 10 ticks at a step of 0.1, and fades back out at the same rate.
        shiver = approach(shiver, hint == PoseHint.SHIVER ? 1f : 0f, SHIVER_EASE);

        hintPitch = approach(hintPitch, pitch, PITCH_RATE);

        // Retraction eases in while ducking and back out afterwards.
        retract = approach(retract, hint == PoseHint.DUCK ? 1f : 0f, RETRACT_RATE);
    }

    /** The hinted roll, interpolated between ticks. */
    public float hintTilt(float partialTickTime) {
        return Mth.lerp(partialTickTime, prevTilt, tilt);
    }

    public float hintPitch(float partialTickTime) {
        return Mth.lerp(partialTickTime, prevHintPitch, hintPitch);
    }

    public float retract(float partialTickTime) {
        return Mth.lerp(partialTickTime, prevRetract, retract);
    }

    /** How cold the fish is, eased. */
    public float shiver(float partialTickTime) {
        return Mth.lerp(partialTickTime, prevShiver, shiver);
    }

    /** The whole-body trembling roll, or {@code 0} for a fish that is not cold. */
    public float shiverRoll(float partialTickTime, float gameTime, int slot) {
        float shiver = shiver(partialTickTime);
        // Bails out early, so a fish that has fully warmed skips the sine altogether.
        if (shiver <= 0f) return 0f;
        return shiver * SHIVER_ROLL_DEG * Mth.sin(shiverPhase(gameTime, slot));
    }

    /** The whole-body trembling yaw, out of step with the roll. */
    public float shiverYaw(float partialTickTime, float gameTime, int slot) {
        float shiver = shiver(partialTickTime);
        if (shiver <= 0f) return 0f;
        // The 1.37 factor and 0.8 offset keep the yaw out of step with the roll, so the body
        // shakes rather than swinging along one line.
        return shiver * SHIVER_YAW_DEG * Mth.sin(shiverPhase(gameTime, slot) * 1.37f + 0.8f);
    }

    /** The shiver's clock, offset per fish so the three do not tremble in lockstep. */
    private static float shiverPhase(float gameTime, int slot) {
        return gameTime * SHIVER_RATE + slot * 1.9f;
    }

    /**
     * Submit one fish. Returns {@code false} when the fish has not appeared
     * yet and nothing was submitted.
     */
    public boolean submit(PoseStack poseStack, SubmitNodeCollector nodes, Vec3 camera, int slot,
                          Vec position, float bodyYawDeg, float floorYawDeg, float travelPitchDeg,
                          float bankDeg, float appear, float tailPhase, float swimSpeed, float pulse, float squash,
                          boolean equipped, float gameTime, int light, boolean onFloor, boolean rippling) {
        // The clock is advanced before the appear check so a hidden fish still tracks its phase,
        // and does not leap forward when it shows.
        float clock = advanceTailClock(slot, tailPhase);
        if (appear <= 0f) return false;
        float baseLength = Math.max(this.length, 0.001f);
        // The fish grows with appear: at 0.5 it is half size.
        float s = baseLength * appear;
        float phase = gameTime * IDLE_CLOCK_RATE;
        // The fraction of gameTime stands in for the partial tick when blending the hint values.
        float partial = gameTime - (float) Math.floor(gameTime);

        // A fish resting on the floor is lifted so its pose stands on it.
        double floorLift = onFloor ? FishAnimator.floorPoseLift(anim, s) : 0;

        poseStack.pushPose();
        poseStack.translate(position.x() - camera.x, position.y() + floorLift - camera.y, position.z() - camera.z);
        poseStack.mulPose(Axis.YP.rotationDegrees(-bodyYawDeg));
        // The drift rig stands the fish upright, so it is pitched a further quarter turn.
        float tiltDeg = locomotion == Locomotion.DRIFT ? travelPitchDeg + 90f : travelPitchDeg;
        // While riding and watching, the lean toward the watched direction
        // replaces the hinted pitch and roll.
        boolean facing = equipped && watching && watchDirection != null;
        // When facing, the hinted pitch is left out, so the lean is the only pitch applied on top
        // of travel.
        poseStack.mulPose(Axis.XP.rotationDegrees(tiltDeg + (facing ? 0 : hintPitch(partial))));
        if (facing) {
            CompanionFeatureLean.Lean lean = CompanionFeatureLean.toward(
                    poseStack.last().pose(), watchDirection);
            poseStack.mulPose(Axis.XP.rotationDegrees(lean.pitch()));
            poseStack.mulPose(Axis.ZP.rotationDegrees(lean.roll()));
        }
        // The cold tremor shakes the yaw alongside the roll.
        float yaw = shiverYaw(partial, gameTime, slot);
        if (yaw != 0f) poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        float roll = (facing ? 0f : hintTilt(partial)) + shiverRoll(partial, gameTime, slot);
        if (roll != 0f) {
            poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
        }
        // The drift carries the difference between body yaw and facing, by the shortest way round.
        if (locomotion == Locomotion.DRIFT) {
            poseStack.mulPose(Axis.YP.rotationDegrees(Mth.wrapDegrees(bodyYawDeg - floorYawDeg)));
        }
        // Each slot gets its own seed, and the value is fixed per frame, so the three fish differ
        // yet none of them jitters.
        this.random.setSeed(this.seed * 31 + slot);
        // An equipped free swimmer fails this test and drops through to a branch below, so it does
        // not run the tail-clock rig while being worn.
        if (!equipped && anim instanceof FishAnimationConfig.HorizontalSwim swim) {
            // Free swimmers run on the accumulated tail clock.
            FishAnimator.applySwimming(poseStack, swim, this.random, clock * SWIM_CLOCK_RATE, NOSE_FORWARD,
                    false, swimSpeed, bankDeg, Float.POSITIVE_INFINITY, s);
        } else if (locomotion == Locomotion.GLIDE) {
            // Bank is mapped into the -1 to 1 range: at 14 degrees the steering is 0.5, and
            // anything past 28 saturates.
            float steering = Mth.clamp(bankDeg / GLIDE_BANK_MAX, -1f, 1f);
            FishAnimator.applyGliding(poseStack, anim, this.random, phase, NOSE_FORWARD, steering, NOSE_FORWARD, s, false);
        } else if (locomotion == Locomotion.DRIFT) {
            FishAnimator.applyDrifting(poseStack, anim, this.random, phase, NOSE_FORWARD, s, false, pulse * driftSqueeze);
        } else if (locomotion == Locomotion.BENTHIC) {
            float sway = anim instanceof FishAnimationConfig.UprightSit ? squash * uprightSwell : squash;
            // NaN signals that there is no jet; the tail phase drives one only while the fish is
            // rippling.
            float jet = rippling ? tailPhase : Float.NaN;
            FishAnimator.applyBenthic(poseStack, anim, this.random, phase, NOSE_FORWARD, NOSE_FORWARD, s, false, sway, jet);
        } else if (locomotion == Locomotion.ANCHORED) {
            FishAnimator.applyAnchored(poseStack, anim, this.random, phase, NOSE_FORWARD, s, false, retract(partial));
        } else {
            FishAnimator.apply(poseStack, anim, this.random, phase, NOSE_FORWARD, s, false);
        }
        poseStack.scale(s, s, s);

        ItemStackRenderState state = this.states[slot];
        Minecraft.getInstance().getItemModelResolver()
                .updateForTopItem(state, this.stack, ItemDisplayContext.FIXED, null, null, 0);
        state.submit(poseStack, nodes, light, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
        return true;
    }

    /** Advance and return a fish's accumulated tail phase. */
    private float advanceTailClock(int slot, float tailPhase) {
        float last = lastPhase[slot];
        lastPhase[slot] = tailPhase;
        // The first sample only seeds lastPhase.
        if (Float.isNaN(last)) return tailClock[slot];
        float d = tailPhase - last;
        // A phase that has wrapped past 2π is unwrapped: going from 6.2 to 0.1 counts as a forward
        // step of about 0.18.
        if (d < -Math.PI) d += (float) (Math.PI * 2);
        // Backward steps and steps of π or more are dropped, so the clock never runs backwards or
        // leaps ahead.
        if (d > 0 && d < Math.PI) tailClock[slot] += d / PHASE_PER_TICK;
        return tailClock[slot];
    }

    private static float approach(float value, float target, float step) {
        // Moves toward the target by at most step and never overshoots it.
        if (value < target) return Math.min(target, value + step);
        return Math.max(target, value - step);
    }
}
