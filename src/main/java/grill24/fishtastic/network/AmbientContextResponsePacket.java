package grill24.fishtastic.network;

import java.util.List;

import net.minecraft.resources.Identifier;

/** Server to client: the species living around the player, weighted, for the session that asked. */
public record AmbientContextResponsePacket(int session, List<Candidate> candidates) {
    /**
     * A species and its weight. The response's session echoes the request, so the client can drop
     * answers to older requests.
     */
    public record Candidate(Identifier species, int weight) {}
}
