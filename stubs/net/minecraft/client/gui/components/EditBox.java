// Stand-in for the game: a one-line text box.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unlike the game, this runs no filter or responder and keeps no cursor.
     */
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** Typing: appends up to the maximum length. */
    public void insertText(String text) {
        setValue(value + text);
    }

    @Override
    protected String shown() {
        return message.getString() + ": " + value + "_";
    }
}
