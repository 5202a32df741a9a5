package grill24.fishtastic.network;

import java.util.Set;

import net.minecraft.resources.Identifier;

/** Server to client: the species whose bond the player has unlocked; {@code open} shows the log. */
public record QuestLogPacket(boolean open, Set<Identifier> bondUnlocks) {}
