// Stand-in for the game: the server's player, who keeps the system messages sent to them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    /** Chat lines received, oldest first. */
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(Level level, UUID uuid, Inventory inventory) {
        super(level, uuid, inventory);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }
}
