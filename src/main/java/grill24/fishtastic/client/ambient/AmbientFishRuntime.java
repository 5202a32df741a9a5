package grill24.fishtastic.client.ambient;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import grill24.fishsim.core.FishSpec;
import grill24.fishtastic.client.renderer.FishVisuals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A population of ambient fish kept around the player over one level: budget-many fish sampled
 * from the current context, moved every step and submitted every frame relative to the camera.
 */
public final class AmbientFishRuntime {
    /** Fish spawn within this many blocks of the player, and respawn when twice as far. */
    private static final double RADIUS = 16.0D;
    /**
     * Packed light at maximum for both block and sky, so the fish ignore the world's lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Fixed seed: each run draws the same sequence of spawns and turns.
     */
    private final AmbientRandom random = new AmbientRandom(24L);
    private final List<Fish> population = new ArrayList<>();
    private Level level;
    private AmbientBudget budget = AmbientBudget.DEFAULT;
    private VisualSampler sampler;
    private long steps;
    /**
     * Counts the fish drawn in the latest submitWorld call; reset at its start.
     */
    private int submits;

    private static final class Fish {
        final ItemStack stack;
        final FishSpec spec;
        /**
         * Each fish keeps its own render state, refilled every frame from its stack.
         */
        final ItemStackRenderState state = new ItemStackRenderState();
        Vec3 position;
        float yaw;

        Fish(ItemStack stack, FishSpec spec, Vec3 position, float yaw) {
            this.stack = stack;
            this.spec = spec;
            this.position = position;
            this.yaw = yaw;
        }
    }

    /** Starts the development exhibit over a level with the default budget. */
    public boolean start(Level level) {
        return start(level, AmbientBudget.DEFAULT);
    }

    /** Arms over a level; the population is seeded anew around the player from the next context. */
    public boolean start(Level level, AmbientBudget budget) {
        // The sampler is cleared, so the population stays empty until a new context reaches
        // setSampler.
        this.level = level;
        this.budget = budget;
        this.sampler = null;
        this.population.clear();
        return true;
    }

    /** Changes the budget without re-seeding: the population grows or shrinks to it. */
    public void configure(AmbientBudget budget) {
        this.budget = budget;
    }

    public boolean armed() {
        return level != null;
    }

    public long steps() {
        return steps;
    }

    public AmbientBudget budget() {
        return budget;
    }

    /**
     * Disarms; steps keeps counting across clears.
     */
    public void clear() {
        level = null;
        sampler = null;
        population.clear();
        submits = 0;
    }

    /** The species that live around the player now. */
    void setSampler(VisualSampler sampler) {
        this.sampler = sampler;
    }

    /** One simulation step: fills the population to the budget and moves each fish. */
    public void tick(Minecraft minecraft) {
        if (!armed() || minecraft.player == null) return;
        steps++;
        Vec3 centre = minecraft.player.position();
        while (population.size() > budget.fish()) population.removeLast();
        // Nothing spawns before a context arrives, or when the context has no species.
        while (sampler != null && !sampler.isEmpty() && population.size() < budget.fish()) {
            // A sampled id must name a registered item, or orElseThrow fails the tick.
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(sampler.sample(random))).orElseThrow(), 1);
            // Arguments draw from the seeded stream in order: descriptor coin, three position
            // values, then yaw. Reordering changes every later fish.
            population.add(new Fish(stack, FishVisuals.descriptor(stack, level, random.nextDouble() < 0.5D),
                    around(centre), (float) (random.nextDouble() * 360.0D)));
        }
        for (Fish fish : population) {
            // Random walk: the heading drifts by at most 10 degrees either way per step.
            fish.yaw += (float) (random.nextDouble() - 0.5D) * 20f;
            // Benthic and anchored fish only turn and never move.
            double speed = switch (fish.spec.locomotion()) {
                case FREE_SWIM -> 0.08D;
                case GLIDE -> 0.06D;
                case DRIFT -> 0.01D;
                case BENTHIC, ANCHORED -> 0.0D;
            };
            double yaw = Math.toRadians(fish.yaw);
            // Yaw 0 heads along +Z and yaw 90 heads along -X; a free swimmer covers 0.08 blocks
            // per step.
            fish.position = fish.position.add(-Math.sin(yaw) * speed, 0.0D, Math.cos(yaw) * speed);
            // Squared compare against 4·R², which is 1024: beyond 32 blocks a fish respawns near
            // the player.
            if (fish.position.distanceToSqr(centre) > 4 * RADIUS * RADIUS) fish.position = around(centre);
        }
    }

    private Vec3 around(Vec3 centre) {
        // Horizontally within 16 blocks either way, and 1 to 5 blocks below the player's feet.
        return centre.add((random.nextDouble() * 2 - 1) * RADIUS, -1 - random.nextDouble() * 4, (random.nextDouble() * 2 - 1) * RADIUS);
    }

    /** Submits every fish, posed relative to the camera at the player's eyes. */
    public void submitWorld(PoseStack poseStack, SubmitNodeCollector nodes, float frameTime) {
        submits = 0;
        Minecraft minecraft = Minecraft.getInstance();
        if (!armed() || minecraft.player == null) return;
        // Fish positions are world coordinates, so each pose is shifted by the eye position.
        Vec3 camera = minecraft.player.getEyePosition();
        for (Fish fish : population) {
            poseStack.pushPose();
            poseStack.translate(fish.position.x - camera.x, fish.position.y - camera.y, fish.position.z - camera.z);
            // Negated so the model's +Z matches the heading tick moves along: rotating +Z by -yaw
            // gives (-sin, 0, cos).
            poseStack.mulPose(Axis.YP.rotationDegrees(-fish.yaw));
            float length = fish.spec.length();
            // A negative X scale mirrors the model.
            poseStack.scale(fish.spec.mirrored() ? -length : length, length, length);
            // Refilled every frame because the state object is reused.
            minecraft.getItemModelResolver().updateForTopItem(fish.state, fish.stack, ItemDisplayContext.FIXED, level, null, 0);
            fish.state.submit(poseStack, nodes, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
            submits++;
        }
    }

    public int submitsThisFrame() {
        return submits;
    }
}
