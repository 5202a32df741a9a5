// Stand-in for the game: the game window, whose held keys the host sets.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private final Set<Integer> held = new HashSet<>();
    private final Set<Integer> pressedSinceCheck = new HashSet<>();

    public long handle() {
        return 1L;
    }

    public void setKeyDown(int key, boolean down) {
        if (down && held.add(key)) pressedSinceCheck.add(key);
        if (!down) held.remove(key);
    }

    /** Whether the key was pressed since the last call for it. */
    public boolean consumePress(int key) {
        return pressedSinceCheck.remove(key);
    }

    public boolean isKeyDown(int key) {
        return held.contains(key);
    }

    public int getGuiScaledWidth() {
        // Fixed here; the game's size follows the window and the GUI scale.
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
