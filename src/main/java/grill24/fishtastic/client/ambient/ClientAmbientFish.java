package grill24.fishtastic.client.ambient;

import com.mojang.blaze3d.vertex.PoseStack;

import grill24.fishtastic.client.FishtasticClientConfig;
import grill24.fishtastic.env.DevEnvironmentCheck;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.phys.Vec3;

/**
 * Process-singleton composition root for client ambient behavior.
 *
 * <p>Owns exactly one natural runtime plus the optional development view. While a development
 * view is installed it replaces the natural runtime for ticking and world submission.
 */
public final class ClientAmbientFish {
    /**
     * Static-only holder; never instantiated.
     */
    private ClientAmbientFish() {}

    private static final AmbientFishRuntime RUNTIME = new AmbientFishRuntime();
    private static DevelopmentView developmentView;
    private static boolean developmentMode;
    /** A/B switch to production presentation while the dev harness is active (default false). */
    private static boolean productionTest;
    private static boolean harnessActive;
    private static ClientLevel lastNaturalLevel;
    private static Vec3 lastPlayerPosition;

    /** The development-only owner of the explicit authored-exhibit view. */
    public interface DevelopmentView {
        /** Advances the installed view; returning false uninstalls it. */
        boolean tick(Minecraft minecraft);

        /** Emits the installed view into the frame's submit node collector. */
        int submitWorld(PoseStack poseStack, SubmitNodeCollector nodes, float frameTime);
    }

    /** Installs the development view and suppresses natural behavior for its continuation. */
    public static boolean useDevelopmentView(DevelopmentView view) {
        // Outside a development environment nothing is installed and natural behaviour continues
        // unchanged; a null view is rejected the same way.
        if (!DevEnvironmentCheck.isDevelopmentEnvironment() || view == null) {
            return false;
        }
        // Clearing first drops the natural runtime, the previous view and the session identity, so
        // the new view starts without state from them.
        clear();
        developmentView = view;
        return true;
    }

    /** Read-only query for development-build keyboard suppression. */
    public static boolean hasDevelopmentView() {
        return developmentView != null;
    }

    /**
     * Dev probe-harness ownership flag. While set (and no production test is running),
     * {@link #tick} does not arm the natural runtime automatically. Only settable in a
     * development environment.
     */
    public static void harnessActive(boolean active) {
        if (DevEnvironmentCheck.isDevelopmentEnvironment()) {
            harnessActive = active;
        }
    }

    /** Starts the development-only natural tank exhibit. */
    public static boolean startNatural() {
        Minecraft minecraft = Minecraft.getInstance();
        if (!DevEnvironmentCheck.isDevelopmentEnvironment() || minecraft.level == null) {
            return false;
        }
        // Drops any installed view so the tick does not route to it, and sets developmentMode so
        // the automatic arming path stays off while this exhibit runs.
        developmentView = null;
        developmentMode = true;
        return RUNTIME.start(minecraft.level);
    }

    /**
     * Dev A/B: drive the normal production ambient path even while the harness is active. Clears
     * all current state before switching.
     */
    public static void productionTest(boolean enabled) {
        // Clearing before the flag flips means neither presentation path carries state into the
        // other.
        clear();
        productionTest = enabled;
    }

    /** Discards state for settings, species, resource-version, or explicit invalidation events. */
    public static void settingsChanged() {
        clear();
    }

    // ----- Probe test-bed queries (read-only; the harness never owns runtime instances) ----------

    /** Whether the live natural runtime is armed over a level. */
    public static boolean naturalArmed() {
        return RUNTIME.armed();
    }

    /** Read-only access to the natural runtime for dev probes; the sole instance ever exists. */
    public static AmbientFishRuntime natural() {
        return RUNTIME;
    }

    /** Cumulative natural-runtime simulation steps, sampled read-only for cadence probes. */
    public static long naturalSteps() {
        return RUNTIME.steps();
    }

    /** Releases the natural runtime, view, and transient identity state. */
    public static void clear() {
        developmentView = null;
        developmentMode = false;
        lastNaturalLevel = null;
        lastPlayerPosition = null;
        RUNTIME.clear();
        // Zeroed here so a stale count from the dropped runtime or view is not reported after
        // clearing.
        worldSubmitsThisFrame = 0;
        // Session identity is runtime state: re-arming must not inherit state from the
        // previous session's discarded runtime.
        AmbientContextClient.resetSession();
    }

    public static void invalidate() {
        clear();
    }

    /** Advances the selected client runtime and the contextual client state. */
    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        if (developmentView != null) {
            // A view that reports false is uninstalled through clear, which also drops natural
            // state; the natural path resumes only from the next tick.
            if (!developmentView.tick(minecraft)) {
                clear();
            }
            return;
        }

        // Automatic arming is suppressed while the dev harness is active (unless the production
        // A/B test is on) and while the explicit development natural exhibit runs.
        boolean natural = productionTest || !harnessActive;
        if (!developmentMode && natural) {
            int density = FishtasticClientConfig.getAmbientFishDensity();
            // A density of zero counts as disabled even when the enable flag is set.
            boolean enabled = FishtasticClientConfig.isAmbientFishEnabled() && density > 0;
            if (!enabled || minecraft.level == null || minecraft.player == null) {
                // Clearing only when armed avoids resetting the session every tick while disabled.
                if (RUNTIME.armed()) {
                    clear();
                }
                return;
            }

            AmbientBudget budget = AmbientBudget.forDensity(density);
            if (!RUNTIME.armed()) {
                // First arming captures the level; later ticks only push the current budget so
                // density edits apply without re-seeding.
                RUNTIME.start(minecraft.level, budget);
            } else {
                RUNTIME.configure(budget);
            }
        }

        // Runs for both automatic arming and the development natural exhibit, since both share
        // this runtime.
        if (RUNTIME.armed() && minecraft.player != null && minecraft.level != null) {
            Vec3 playerPosition = minecraft.player.position();
            // Re-arm on level replacement and on movement beyond 64 blocks: the populations are
            // seeded around the last origin, so a teleport must re-seed around the new location
            // exactly as a fresh join does.
            if (lastNaturalLevel != minecraft.level
                    || (lastPlayerPosition != null
                    && lastPlayerPosition.distanceToSqr(playerPosition) > 64.0D * 64.0D)) {
                // Re-seeds with the current budget; a move of 65 blocks gives 4225 squared, above
                // the 4096 threshold.
                RUNTIME.start(minecraft.level, RUNTIME.budget());
                // The session resets with the re-seed so context from the old origin is not
                // reused.
                AmbientContextClient.resetSession();
            }
            lastNaturalLevel = minecraft.level;
            lastPlayerPosition = playerPosition;
        }
        // Ticks even when unarmed or with no player, leaving the runtime to handle an unarmed
        // state.
        RUNTIME.tick(minecraft);
        AmbientContextClient.tick(minecraft, RUNTIME);
    }

    /** Number of holders the active presentation view contributed during the current frame. */
    public static int worldSubmitsThisFrame;

    /** Emits the selected client runtime into the frame's submit node collector. */
    public static void submitWorld(PoseStack poseStack, SubmitNodeCollector nodes, float frameTime) {
        if (developmentView != null) {
            // The view's returned count replaces the runtime's count while a view is installed.
            worldSubmitsThisFrame = developmentView.submitWorld(poseStack, nodes, frameTime);
        } else {
            RUNTIME.submitWorld(poseStack, nodes, frameTime);
            worldSubmitsThisFrame = RUNTIME.submitsThisFrame();
        }
    }
}
