// Stand-in for the game: a named key binding; a click is a press seen since the last check.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private boolean wasDown;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String saveString() {
        return InputConstants.name(key);
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(String.valueOf((char) key));
    }

    public boolean consumeClick() {
        boolean down = InputConstants.isKeyDown(Minecraft.getInstance().getWindow(), key);
        boolean click = down && !wasDown;
        wasDown = down;
        return click;
    }
}
