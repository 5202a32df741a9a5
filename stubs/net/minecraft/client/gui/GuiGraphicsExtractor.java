// Stand-in for the game: collects the text a screen draws, so the host can print it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    public record Text(int x, int y, String text) {}

    private final List<Text> texts = new ArrayList<>();

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(new Text(x, y, text));
    }

    public void text(Font font, FormattedCharSequence line, int x, int y, int color) {
        text(font, line.text(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x - font.width(text) / 2, y, color);
    }

    /** What was drawn, top to bottom, then left to right. */
    public List<Text> texts() {
        return texts.stream().sorted(Comparator.comparingInt(Text::y).thenComparingInt(Text::x)).toList();
    }
}
