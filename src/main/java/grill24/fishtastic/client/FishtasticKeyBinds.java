package grill24.fishtastic.client;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

/** The mod's key bindings, created by {@link FishtasticClient#init()}. */
public final class FishtasticKeyBinds {
    private FishtasticKeyBinds() {}

    private static final String CATEGORY = "key.categories.fishtastic";

    /** Held over a fish in the inventory to bond it. */
    public static KeyMapping bondCompanion;
    /** Opens the help menu. */
    public static KeyMapping openHelp;

    /**
     * Must run before either field is read, since both stay null until then; the defaults are B
     * and H.
     */
    static void register() {
        bondCompanion = new KeyMapping("key.fishtastic.bond_companion", GLFW.GLFW_KEY_B, CATEGORY);
        openHelp = new KeyMapping("key.fishtastic.open_help", GLFW.GLFW_KEY_H, CATEGORY);
    }
}
