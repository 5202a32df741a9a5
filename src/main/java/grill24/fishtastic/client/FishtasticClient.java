/*
 * Wires up the client side and runs the per-tick and per-frame companion display. init registers
 * key binds, loads the config and adds handlers for four server packets. The party sync fills
 * client storage, the quest log refreshes the unlock cache and opens a list only when asked, and
 * the encyclopedia opens only when asked. onClientTick advances the tick counter, ambient fish,
 * bond input, the help key and the lead companion's agent. onRenderWorld reads that static state
 * to draw. Nothing companion-related is drawn until a tick has seen a non-empty party slot 0 and
 * built its agent and renderer.
 */
package grill24.fishtastic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import grill24.fishsim.companion.CompanionAgent;
import grill24.fishsim.companion.Vec;
import grill24.fishtastic.FishtasticItemTags;
import grill24.fishtastic.client.ambient.AmbientContextClient;
import grill24.fishtastic.client.ambient.ClientAmbientFish;
import grill24.fishtastic.client.renderer.CompanionRender;
import grill24.fishtastic.companion.CompanionParty;
import grill24.fishtastic.companion.CompanionStorage;
import grill24.fishtastic.data.FishEncyclopediaEntry;
import grill24.fishtastic.network.AmbientContextResponsePacket;
import grill24.fishtastic.network.CompanionSyncPacket;
import grill24.fishtastic.network.FishEncyclopediaPacket;
import grill24.fishtastic.network.FishtasticTransport;
import grill24.fishtastic.network.QuestLogPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** The mod's client start, and the hooks the host calls each tick, each frame and for each tooltip. */
public final class FishtasticClient {
    private FishtasticClient() {}

    private static final int FULL_BRIGHT = 0xF000F0;
    /** Frames a new lead takes to appear. */
    private static final float APPEAR_FRAMES = 10f;

    /**
     * Counts client ticks. Added to the partial tick, it gives the smooth animation time used each
     * frame.
     */
    private static long ticks;
    /**
     * A copy of party slot 0 as last seen, kept so a change to the slot can be detected on the
     * next tick.
     */
    private static ItemStack lead = ItemStack.EMPTY;
    private static CompanionAgent agent;
    private static CompanionRender render;
    /**
     * Reset when the lead changes and raised once per drawn frame, it drives the fade-in.
     */
    private static int framesShown;

    /** Creates the key binds, registers the client's packet handlers and reads the client config. */
    public static void init() {
        FishtasticKeyBinds.register();
        FishtasticClientConfig.load(FishtasticClientConfig.FILE);
        FishtasticTransport.registerClient(CompanionSyncPacket.class,
                packet -> CompanionStorage.receive(Minecraft.getInstance().player, packet.party()));
        FishtasticTransport.registerClient(AmbientContextResponsePacket.class, AmbientContextClient::receive);
        FishtasticTransport.registerClient(QuestLogPacket.class, packet -> {
            QuestClientCache.update(packet.bondUnlocks());
            if (packet.open()) showQuestLog();
        });
        FishtasticTransport.registerClient(FishEncyclopediaPacket.class, packet -> {
            if (packet.open()) showEncyclopedia(packet.entries());
        });
    }

    private static void showEncyclopedia(List<FishEncyclopediaEntry> entries) {
        List<Component> lines = new ArrayList<>();
        for (FishEncyclopediaEntry entry : entries) {
            // Each line carries the fish's name, its catch count and the unlock state that its
            // thresholds report for that count.
            lines.add(Component.translatable("screen.fishtastic.encyclopedia.entry", name(entry.fish()), entry.caught(),
                    entry.thresholds().unlocked(entry.caught())));
        }
        open(Component.translatable("screen.fishtastic.encyclopedia.title"), lines);
    }

    /** Every fish the client knows, with whether its bond is unlocked. */
    private static void showQuestLog() {
        List<Component> lines = new ArrayList<>();
        for (Identifier fish : BuiltInRegistries.ITEM.keySet()) {
            // Every registered item is tested for the FISH tag through a one-item stack.
            // orElseThrow cannot fail because the id comes from the registry's own key set.
            if (!new ItemStack(BuiltInRegistries.ITEM.getOptional(fish).orElseThrow(), 1).is(FishtasticItemTags.FISH)) continue;
            lines.add(Component.translatable(QuestClientCache.isBondUnlocked(fish)
                    ? "screen.fishtastic.quests.unlocked" : "screen.fishtastic.quests.locked", name(fish)));
        }
        open(Component.translatable("screen.fishtastic.quests.title"), lines);
    }

    private static Component name(Identifier fish) {
        // An id with no registered item falls back to the id text itself.
        return BuiltInRegistries.ITEM.getOptional(fish).map(item -> item.getName()).orElse(Component.literal(fish.toString()));
    }

    private static void open(Component title, List<Component> lines) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new InfoListScreen(mc.screen, title, lines));
    }

    /** Each client tick: ambient fish, the bond key over the hovered slot, the help key and the lead companion. */
    public static void onClientTick() {
        Minecraft mc = Minecraft.getInstance();
        ticks++;
        ClientAmbientFish.tick();
        // Only the inventory screen supplies a hovered slot. With any other screen, or none, there
        // is no slot, and the hand counts as empty.
        InventoryScreen inventory = mc.screen instanceof InventoryScreen screen ? screen : null;
        CompanionBondInput.tick(mc.screen, inventory != null ? inventory.getSlotUnderMouse() : null,
                inventory == null || inventory.getCarried().isEmpty());
        if (FishtasticKeyBinds.openHelp.consumeClick()) mc.setScreen(new TutorialHelpScreen(mc.screen));
        tickCompanion(mc);
    }

    /** Follows the lead in party slot 0: a new lead gets a new agent and render, an empty slot none. */
    private static void tickCompanion(Minecraft mc) {
        ItemStack current = mc.player != null ? CompanionStorage.party(mc.player).get(0) : ItemStack.EMPTY;
        // The comparison covers item and components, so renaming the lead also counts as a new
        // lead. A new agent and renderer are then built and the fade-in restarts.
        if (!ItemStack.isSameItemSameComponents(current, lead)) {
            lead = current.copy();
            // A new agent starts at the player's feet and then eases toward its spot beside the
            // eyes.
            agent = current.isEmpty() ? null : new CompanionAgent(vec(mc.player.position()));
            render = current.isEmpty() ? null : new CompanionRender(current, mc.level);
            framesShown = 0;
        }
        // With no lead there is no agent or renderer, so ticking stops here and onRenderWorld also
        // draws nothing.
        if (agent == null) return;
        // The agent needs both positions: the feet to notice when the player stands still, and the
        // eyes to aim its follow spot and gaze.
        agent.tick(vec(mc.player.position()), vec(mc.player.getEyePosition()));
        render.tick(agent);
    }

    private static Vec vec(Vec3 v) {
        return new Vec(v.x, v.y, v.z);
    }

    /** Each frame: the ambient fish, then the lead companion's three fish around its agent. */
    public static void onRenderWorld(PoseStack poseStack, SubmitNodeCollector nodes, float partialTick) {
        ClientAmbientFish.submitWorld(poseStack, nodes, partialTick);
        Minecraft mc = Minecraft.getInstance();
        if (render == null || mc.player == null) return;
        // The fade rises 0.1 per frame and holds at 1 from the tenth frame, so frame 3 draws at
        // 0.3.
        float appear = Math.min(1f, ++framesShown / APPEAR_FRAMES);
        float gameTime = ticks + partialTick;
        Vec centre = agent.position();
        for (int slot = 0; slot < CompanionParty.SIZE; slot++) {
            // The three fish circle their agent a third of a turn apart.
            float angle = gameTime * 0.05f + slot * 2.0944f;
            // The orbit radius is 0.4 blocks, and each slot sits 0.15 blocks higher than the one
            // before, so slot 2 is 0.3 above the agent.
            Vec position = new Vec(centre.x() + 0.4 * Mth.cos(angle), centre.y() + 0.15 * slot, centre.z() + 0.4 * Mth.sin(angle));
            // The tail phase advances 0.5 rad per tick, wraps into [0, 2π) and is offset by 1 rad
            // per slot.
            float tailPhase = (gameTime * 0.5f + slot) % ((float) Math.PI * 2);
            // All three slots are drawn around the lead's agent and share its heading, which is
            // passed for both yaw arguments, and its speed. The player's eyes are passed as the
            // camera position.
            render.submit(poseStack, nodes, mc.player.getEyePosition(), slot, position, agent.yawDegrees(), agent.yawDegrees(),
                    0f, 0f, appear, tailPhase, agent.speed(), 0f, 0f, true, gameTime, FULL_BRIGHT, false, false);
        }
    }

    /** For an item's tooltip: the bond hint of an eligible fish. */
    public static void onItemTooltip(ItemStack stack, List<Component> lines) {
        // Only fish that the bond input accepts get the extra hint line; other stacks are left
        // unchanged.
        if (CompanionBondInput.eligible(stack)) lines.add(CompanionBondInput.hint(stack));
    }
}
