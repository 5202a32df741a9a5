// Stand-in for the game: a widget at a place on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected Component message;
    public boolean active = true;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** Draws the widget as a line of text; an inactive one shows as off, with its tooltip. */
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        String text = shown();
        if (!active) text += " (off" + (tooltip != null ? ": " + tooltip.message().getString() : "") + ")";
        graphics.text(font, text, x, y, 0xFFFFFFFF);
    }

    protected abstract String shown();
}
