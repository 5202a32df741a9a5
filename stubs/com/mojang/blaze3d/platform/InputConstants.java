// Stand-in for the game: key names such as key.keyboard.b and their GLFW codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM, MOUSE }

    public record Key(Type getType, int getValue) {}

    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    private InputConstants() {}

    /** key.keyboard.<letter or digit> (its GLFW code is its upper-case character) or key.mouse.<n>. */
    public static Key getKey(String name) {
        if (name.startsWith("key.mouse.")) return new Key(Type.MOUSE, Integer.parseInt(name.substring(10)) - 1);
        String key = name.startsWith("key.keyboard.") ? name.substring(13) : "";
        // key.keyboard.space gives UNKNOWN here, unlike the game.
        return key.length() == 1 ? new Key(Type.KEYSYM, Character.toUpperCase(key.charAt(0))) : UNKNOWN;
    }

    public static String name(int key) {
        return key > 32 && key < 127 ? "key.keyboard." + Character.toLowerCase((char) key) : "key.keyboard.unknown";
    }

    public static boolean isKeyDown(Window window, int key) {
        return window.isKeyDown(key);
    }
}
