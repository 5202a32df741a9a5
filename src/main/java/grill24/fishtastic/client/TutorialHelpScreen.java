/*
 * Help screen with a column of buttons that replay tutorials, open the encyclopedia, companion
 * screen or quest log, dismiss all tutorials, or return to the parent screen. init builds the
 * buttons and wraps the body text, and extractRenderState draws the title and that text above
 * them, with both computing the same top offset.
 */
package grill24.fishtastic.client;

import grill24.fishtastic.network.FishtasticTransport;
import grill24.fishtastic.network.RequestFishEncyclopediaPacket;
import grill24.fishtastic.network.RequestQuestLogPacket;
import grill24.fishtastic.network.TutorialActionPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class TutorialHelpScreen extends Screen {
    private final Screen parent;
    /**
     * Wrapped body lines, built in init and only read while rendering.
     */
    private List<FormattedCharSequence> description;

    public TutorialHelpScreen(Screen parent) {
        super(Component.translatable("tutorial.fishtastic.help.title"));
        this.parent = parent;
    }

    /** Sends a player-requested tutorial action. No-op without a local player. */
    public static void send(TutorialActionPacket.Action action) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) FishtasticTransport.sendToServer(new TutorialActionPacket(action));
    }

    @Override
    protected void init() {
        // Left edge of the 210-wide button column, centred on the screen.
        int cx = this.width / 2 - 105;
        // Centres a block about 180 high but never starts above 40, e.g. height 240 gives
        // (240-180)/2 = 30, raised to 40; height 400 gives 110.
        int top = Math.max(40, (this.height - 180) / 2);
        // Wraps to at most 330 wide, less on narrow screens to keep a 16-pixel margin each side.
        this.description = this.font.split(Component.translatable("tutorial.fishtastic.help.body"),
                Math.min(330, this.width - 32));

        Button fishing = addRenderableWidget(Button.builder(
                Component.translatable("tutorial.fishtastic.help.fishing"), b -> {
                    send(TutorialActionPacket.Action.REPLAY_FISHING);
                    // Closes every screen, not just this one, so the fishing replay plays in the
                    // world.
                    this.minecraft.setScreen(null);
                }).bounds(cx, top + 30, 210, 20).build());
        // The fishing replay is unavailable while a catch is in progress.
        fishing.active = !FishingMinigameClientHandler.hasActiveSession();
        if (!fishing.active) fishing.setTooltip(Tooltip.create(Component.translatable("tutorial.fishtastic.finish_catch")));

        addRenderableWidget(Button.builder(
                Component.translatable("tutorial.fishtastic.help.encyclopedia"), b -> {
                    send(TutorialActionPacket.Action.REPLAY_ENCYCLOPEDIA);
                    // Records the replay and requests the encyclopedia with a true flag; this
                    // screen stays open here.
                    FishtasticTransport.sendToServer(new RequestFishEncyclopediaPacket(true));
                }).bounds(cx, top + 54, 210, 20).build());
        addRenderableWidget(Button.builder(
                Component.translatable("tutorial.fishtastic.help.companions"), b -> {
                    send(TutorialActionPacket.Action.REPLAY_COMPANIONS);
                    // An empty stack opens the companion screen without offering a fish.
                    CompanionScreen.open(ItemStack.EMPTY);
                }).bounds(cx, top + 78, 210, 20).build());
        // Only requests the quest log; no tutorial action is recorded.
        addRenderableWidget(Button.builder(
                Component.translatable("tutorial.fishtastic.help.quests"),
                b -> FishtasticTransport.sendToServer(new RequestQuestLogPacket()))
                .bounds(cx, top + 102, 210, 20).build());
        addRenderableWidget(Button.builder(
                Component.translatable("tutorial.fishtastic.dismiss_all"), b -> {
                    send(TutorialActionPacket.Action.DISMISS_ALL);
                    this.onClose();
                }).bounds(cx, top + 126, 210, 20).build());
        // Buttons sit 24 apart, from top+30 to top+150.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
                .bounds(cx, top + 150, 210, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Must match the value in init so the text lines up with the buttons.
        int top = Math.max(40, (this.height - 180) / 2);
        graphics.centeredText(this.font, this.title, this.width / 2, top - 25, 0xFFFFFFFF);
        // Body text starts just under the title, one line every 11 pixels, each centred by its own
        // width.
        int y = top - 8;
        for (FormattedCharSequence line : this.description) {
            graphics.text(this.font, line, (this.width - this.font.width(line)) / 2, y, 0xFFCCCCCC);
            y += 11;
        }
    }

    /**
     * Returns to the screen that opened this one instead of closing all screens.
     */
    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }
}
