/*
 * Shows the local player's three-slot party and sends bond, return and rename requests to the
 * server. init builds the name box, the slot buttons and a Done button. Which slot buttons exist
 * depends on whether a fish was picked and whether each slot holds a companion. Each slot button
 * sends its packet and then runs the layout again. The drawn slot text reads the party anew every
 * frame, and closing goes back to the screen that was open before.
 */
package grill24.fishtastic.client;

import grill24.fishtastic.companion.CompanionParty;
import grill24.fishtastic.companion.CompanionStorage;
import grill24.fishtastic.network.BondCompanionPacket;
import grill24.fishtastic.network.FishtasticTransport;
import grill24.fishtastic.network.RenameCompanionPacket;
import grill24.fishtastic.network.ReturnCompanionPacket;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The party's three slots: a picked fish can be bonded into any slot, and a companion can be
 * returned to the bag or renamed with the text box's name.
 */
public final class CompanionScreen extends Screen {
    private final Screen parent;
    private final ItemStack picked;
    private EditBox name;

    /**
     * Private, so screens are made through open, which copies the fish. Later changes to the
     * caller's stack therefore do not change the fish offered for bonding.
     */
    private CompanionScreen(Screen parent, ItemStack picked) {
        super(Component.translatable("screen.fishtastic.companion.title"));
        this.parent = parent;
        this.picked = picked;
    }

    /** Opens over the current screen; an empty stack picks no fish. */
    public static void open(ItemStack fish) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new CompanionScreen(mc.screen, fish.copy()));
    }

    @Override
    protected void init() {
        this.name = addRenderableWidget(new EditBox(this.font, 20, 30, 200, 20,
                Component.translatable("screen.fishtastic.companion.name")));
        // The server cuts names itself, so the box lets longer ones through.
        this.name.setMaxLength(64);
        // The party is read from client-side storage when the layout is built, so return and
        // rename buttons appear only for slots filled at that moment.
        CompanionParty party = CompanionStorage.party(this.minecraft.player);
        for (int slot = 0; slot < CompanionParty.SIZE; slot++) {
            // A per-iteration copy of slot, because the packet lambdas need an effectively final
            // value.
            int target = slot;
            // The same picked fish is offered for every slot. The rename lambda reads the box's
            // text at click time, not at layout time.
            if (!this.picked.isEmpty()) button("bond", slot, 20, () -> new BondCompanionPacket(this.picked, target));
            if (!party.get(slot).isEmpty()) {
                button("return", slot, 120, () -> new ReturnCompanionPacket(target));
                button("rename", slot, 220, () -> new RenameCompanionPacket(target, this.name.getValue()));
            }
        }
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose()).bounds(20, 196, 90, 20).build());
    }

    /** A slot's button: it sends its action and lays the screen out again for the party the server synced back. */
    private void button(String action, int slot, int x, Supplier<Record> packet) {
        // Buttons sit in rows 40 px apart (y 72, 112, 152), with bond, return and rename columns
        // at x 20, 120 and 220. The label shows the slot numbered from 1.
        addRenderableWidget(Button.builder(Component.translatable("screen.fishtastic.companion." + action, slot + 1), b -> {
            FishtasticTransport.sendToServer(packet.get());
            // Re-running init rebuilds the buttons, so a slot that became empty loses its return
            // and rename buttons and a filled one gains them.
            init(this.minecraft, this.width, this.height);
        }).bounds(x, 72 + slot * 40, 90, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);
        if (!this.picked.isEmpty()) {
            graphics.text(this.font, Component.translatable("screen.fishtastic.companion.picked",
                    this.picked.getHoverName()).getString(), 20, 18, 0xFFCCCCCC);
        }
        CompanionParty party = CompanionStorage.party(this.minecraft.player);
        for (int slot = 0; slot < CompanionParty.SIZE; slot++) {
            ItemStack fish = party.get(slot);
            // Each slot's text sits 12 px above its row of buttons, at y 60, 100 and 140. An empty
            // slot shows the "empty" text in place of a name.
            graphics.text(this.font, Component.translatable("screen.fishtastic.companion.slot", slot + 1, fish.isEmpty()
                    ? Component.translatable("screen.fishtastic.companion.empty") : fish.getHoverName()).getString(),
                    20, 60 + slot * 40, 0xFFFFFFFF);
        }
    }

    @Override
    public void onClose() {
        // Closing goes back to the screen that was open when this one opened. If none was open,
        // that is the world.
        this.minecraft.setScreen(this.parent);
    }
}
