/*
 * Shows a title and a fixed list of text lines, with a Done button below them that returns to the
 * screen this one was opened from.
 */
package grill24.fishtastic.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/** A plain list of lines the server sent, such as the encyclopedia or the quest log. */
public final class InfoListScreen extends Screen {
    private final Screen parent;
    private final List<Component> lines;

    public InfoListScreen(Screen parent, Component title, List<Component> lines) {
        super(title);
        this.parent = parent;
        this.lines = lines;
    }

    @Override
    protected void init() {
        // Lines start at y 35 and step 11, so the button sits 5 below where one more line would
        // start; with three lines the last is at 57 and the button at 73.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(this.width / 2 - 105, 40 + lines.size() * 11, 210, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, 15, 0xFFFFFFFF);
        for (int i = 0; i < lines.size(); i++) {
            // getString flattens each component to plain text, so its own styling is dropped and
            // the grey colour applies.
            graphics.text(this.font, lines.get(i).getString(), 20, 35 + i * 11, 0xFFCCCCCC);
        }
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }
}
