package grill24.fishtastic.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import grill24.fishsim.core.Locomotion;
import grill24.fishtastic.data.FishAnimationConfig;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A single companion fish posed with its species' own rig, picked by its
 * locomotion from {@link FishAnimator}'s per-archetype poses.
 *
 * <p>Does not render onto a buffer by itself: the fish is an
 * {@link ItemStackRenderState}, which is submitted to a collector the caller
 * provides.
 */
public final class CompanionFishPose {

    private final ItemStack stack;
    private final FishAnimationConfig anim;
    private final Locomotion locomotion;
    /** Length in block units the fish is drawn at. */
    private final float length;
    private final long seed;
    private final ItemStackRenderState renderState = new ItemStackRenderState();
    private final Random random = new Random();

    /**
     * @param fish the fish stack; its size decides how long it is drawn
     * @param minLength the fish is drawn no smaller than this
     */
    public CompanionFishPose(ItemStack fish, Level level, float minLength) {
        FishVisuals.ResolvedFishRender render = FishVisuals.resolve(fish, level);
        // Only one fish is drawn, so the copy holds a single item and the caller's stack is left
        // untouched.
        this.stack = fish.copyWithCount(1);
        this.anim = render.animation();
        // A fish without a size is drawn at the flat fallback length, then raised to minLength
        // when that is larger.
        this.length = Math.max(FishVisuals.renderedLength(fish, render.renderCalibration()), minLength);
        this.locomotion = FishVisuals.locomotionOf(anim);
        // The seed comes from this stack's hash, so the rig's random offsets stay the same from
        // frame to frame for one fish.
        this.seed = fish.hashCode();
    }

    /**
     * How far to lift the fish so its rest pose stands on the floor
     * (see {@link FishAnimator#floorPoseLift}).
     */
    public float floorLift() {
        return FishAnimator.floorPoseLift(anim, length);
    }

    /**
     * How far off the rig axis the fish sits; zero for everything but a
     * {@link FishAnimationConfig.Planted} fish.
     */
    public float baseX() {
        return (anim instanceof FishAnimationConfig.Planted planted) ? planted.baseX() : 0f;
    }

    /** The fish is drawn this many block units long. */
    public float length() { return length; }

    /**
     * Pose one frame of the fish into {@code poseStack}, where the caller has
     * already placed the origin at the body's centre.
     *
     * @param gameTimeTicks the fish's own clock
     * @param extraYawDeg turn about the vertical axis applied before the rig
     * @param tiltDeg lean about the X axis applied before the rig
     * @param retract how far a {@link FishAnimationConfig.Planted} fish has
     *                drawn its base up off the surface
     */
    public void submit(PoseStack poseStack, SubmitNodeCollector nodes, int light,
                       float gameTimeTicks, float extraYawDeg, float tiltDeg, float retract) {
        // The floor keeps a zero-length fish from collapsing the pose to a degenerate scale.
        float scale = Math.max(this.length, 0.001f);
        // Reseeding each frame makes the rig draw the same random values every time, so the pose
        // does not flicker.
        this.random.setSeed(this.seed);

        poseStack.pushPose();
        if (extraYawDeg != 0f) {
            poseStack.mulPose(Axis.YP.rotationDegrees(extraYawDeg));
        }
        if (tiltDeg != 0f) {
            poseStack.mulPose(Axis.XP.rotationDegrees(tiltDeg));
        }

        // The rig runs on the idle clock rate, driven by the fish's own time.
        float t = gameTimeTicks * CompanionRender.IDLE_CLOCK_RATE;
        if (locomotion == Locomotion.ANCHORED) {
            // The trailing true is passed only on this path; a planted fish is the only kind that
            // uses retract.
            FishAnimator.applyAnchored(poseStack, anim, this.random, t, 0f,
                    scale, false, retract, true);
        } else if (locomotion == Locomotion.DRIFT) {
            // No pulse drives the bell here.
            FishAnimator.applyDrifting(poseStack, anim, this.random, t, 0f,
                    scale, false, 0f);
        } else {
            FishAnimator.apply(poseStack, anim, this.random, t, 0f, scale, false);
        }
        // The rigs work in unit space, so the scale comes after them and stretches the posed model
        // to its block length.
        poseStack.scale(scale, scale, scale);

        // The render state is reused across frames and refilled here before every submit.
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(
                this.renderState, this.stack, ItemDisplayContext.FIXED, null, null, 0);
        this.renderState.submit(poseStack, nodes, light, OverlayTexture.NO_OVERLAY, 0);

        // Pops the push above, so the caller's stack leaves as it came in.
        poseStack.popPose();
    }
}
