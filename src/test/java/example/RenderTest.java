/*
 * Checks the lead companion drawn beside the player, the fish visuals derived from profiles, and
 * the rig rules: a tail clock that unwraps and never runs backwards, eased pose hints and the lean
 * toward a feature. Most checks read the pose matrices that render calls submit to a
 * SubmitNodeCollector.
 */
package example;

import static grill24.fishsim.core.Locomotion.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import grill24.fishsim.companion.PoseHint;
import grill24.fishsim.companion.Vec;
import grill24.fishsim.core.FishSpec;
import grill24.fishsim.core.ShelterUse;
import grill24.fishtastic.client.renderer.CompanionFeatureLean;
import grill24.fishtastic.client.renderer.CompanionFishPose;
import grill24.fishtastic.client.renderer.CompanionRender;
import grill24.fishtastic.client.renderer.FishVisuals;
import grill24.fishtastic.companion.Companions;
import grill24.fishtastic.data.FishAnimationConfig;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Jobs 7 and 8: the lead companion drawn beside the player, fish visuals, and the rig rules. */
class RenderTest {
    final ExampleHost h = new ExampleHost();
    final Level level = h.local.level();
    final ItemStack cod = ExampleHost.stack("cod", 1);

    @Test
    void theLeadSwimsBesideThePlayerAsThreeFish() throws Exception {
        h.run("reel cod");
        Companions.bond(h.server, cod);
        h.run("tick 3");
        List<SubmitNodeCollector.SubmittedItem> frame = h.frame();
        assertEquals(3, frame.size());
        // A bonded cod is drawn as three items, each within 3 blocks of the origin.
        assertTrue(frame.stream().allMatch(i -> i.pose().getTranslation(new Vector3f()).length() < 3));
        Companions.unequip(h.server, 0);
        h.run("tick");
        assertTrue(h.frame().isEmpty());
        SubmitNodeCollector nodes = new SubmitNodeCollector();
        // A standalone pose submits exactly one item.
        new CompanionFishPose(cod, level, 0.3f).submit(new PoseStack(), nodes, 0, 5f, 0f, 0f, 0f);
        assertEquals(1, nodes.items().size());
    }

    @Test
    void fishVisualsFollowTheProfiles() {
        ItemStack salmon = ExampleHost.stack("salmon", 1, "size=50");
        // A size-50 salmon's spec length is 50 / 100 × 0.9 = 0.45, swimming freely with no shelter
        // use.
        assertEquals(new FishSpec(50 / 100f * 0.9f, FREE_SWIM, true, FishVisuals.speciesId(salmon), ShelterUse.NONE),
                FishVisuals.descriptor(salmon, level, true));
        assertEquals(ShelterUse.VISITOR, FishVisuals.shelterUseOf(ExampleHost.stack("tropical_fish", 1), level));
        // A stick has no profile, and the fallback uses the same 0.8 calibration the JSON decoder
        // defaults to.
        assertEquals(0.8f, FishVisuals.resolve(ExampleHost.stack("stick", 1), level).renderCalibration());
        assertEquals(0.5f, FishVisuals.renderedLength(cod, 0.8f));
        // Each animation record maps to a locomotion; both sitting styles give BENTHIC.
        assertEquals(List.of(FREE_SWIM, GLIDE, DRIFT, BENTHIC, BENTHIC, ANCHORED), List.of(
                FishAnimationConfig.HorizontalSwim.DEFAULT, new FishAnimationConfig.BellyDown(1, 1),
                new FishAnimationConfig.UprightFloat(1, 1), new FishAnimationConfig.FloorSit(1, 1),
                new FishAnimationConfig.UprightSit(1, 1), new FishAnimationConfig.Planted(1, 1))
                .stream().map(FishVisuals::locomotionOf).toList());
    }

    /**
     * Renders one frame per phase on a single fresh render, so earlier phases set the tail clock
     * before the last frame's matrix is returned.
     */
    Matrix4f poseAfter(float... tailPhases) {
        CompanionRender render = new CompanionRender(cod, level);
        SubmitNodeCollector nodes = new SubmitNodeCollector();
        for (float phase : tailPhases) {
            render.submit(new PoseStack(), nodes, Vec3.ZERO, 0, new Vec(0, 0, 0), 0f, 0f, 0f, 0f, 1f, phase, 1f,
                    0f, 0f, false, 0f, 0, false, false);
        }
        return nodes.items().getLast().pose();
    }

    @Test
    void tailClockUnwrapsAndNeverRunsBackwards() {
        // 6.2 then 0.1 counts as wrapping forward: it must match 6.2 then 0.1 + 2π, about 6.38.
        assertTrue(poseAfter(6.2f, 0.1f).equals(poseAfter(6.2f, 6.2f + 0.1f - 6.2f + (float) (2 * Math.PI)), 1e-4f));
        // A lower phase after 6.2 leaves the pose as at 6.2, while a higher one moves it.
        assertTrue(poseAfter(6.2f, 6.0f).equals(poseAfter(6.2f, 6.2f), 1e-6f));
        assertFalse(poseAfter(6.2f, 6.4f).equals(poseAfter(6.2f, 6.2f), 1e-4f));
    }

    @Test
    void hintsEaseWithinTheirLimitsAndTheLeanTurnsTowardItsTarget() {
        CompanionRender render = new CompanionRender(cod, level);
        // Four TILT ticks ease the tilt up to 10.
        for (int i = 0; i < 4; i++) render.tick(PoseHint.TILT);
        assertEquals(10f, render.hintTilt(1f), 1e-4f);
        // Twenty DUCK ticks bring the tilt back to 0 and retract(1f) to 1; one NONE tick then
        // gives 0.925 for an input of 0.5.
        for (int i = 0; i < 20; i++) render.tick(PoseHint.DUCK);
        assertEquals(0f, render.hintTilt(1f));
        assertEquals(1f, render.retract(1f));
        render.tick(PoseHint.NONE);
        assertEquals(0.925f, render.retract(0.5f), 1e-4f);
        // A pose turned 90 degrees about Y.
        Matrix4f turned = new Matrix4f().rotateY((float) Math.PI / 2);
        CompanionFeatureLean.Lean lean = CompanionFeatureLean.toward(turned, new Vec(1, 0.2, 0));
        // Target (1, 0.2, 0): atan(0.2 / 1) is 11.31 degrees, returned as a negative pitch with no
        // roll.
        assertEquals(-11.31f, lean.pitch(), 0.01f);
        assertEquals(0f, lean.roll(), 1e-4f);
        // A target almost straight above clamps the pitch at -30.
        assertEquals(-30f, CompanionFeatureLean.toward(turned, new Vec(0, 5, 0.1)).pitch());
    }
}
