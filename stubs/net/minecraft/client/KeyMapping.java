// Stand-in for the game: a named key binding; a click is a press since the last check.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final int key;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public String saveString() {
        return InputConstants.name(key);
    }

    public Component getTranslatedKeyMessage() {
        // Shows the key code as a character, not the game's localized key name.
        return Component.literal(String.valueOf((char) key));
    }

    public boolean consumeClick() {
        return Minecraft.getInstance().getWindow().consumePress(key);
    }
}
