package grill24.fishtastic.client.ambient;

import grill24.fishtastic.network.AmbientContextResponsePacket;
import grill24.fishtastic.network.FishtasticTransport;
import grill24.fishtastic.network.RequestAmbientContextPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Asks the server which species live around the player, once per session, and hands the answer
 * to the runtime as a {@link VisualSampler}. Answers for an older session are dropped.
 */
public final class AmbientContextClient {
    private AmbientContextClient() {}

    /**
     * Sent with each request and matched against each answer.
     */
    private static int session;
    private static boolean requested;
    private static AmbientFishRuntime receiver;

    /** Starts a new session: the next tick asks again, and answers to the old one are dropped. */
    public static void resetSession() {
        session++;
        requested = false;
    }

    public static void tick(Minecraft minecraft, AmbientFishRuntime runtime) {
        // Asks once per session, and only once a runtime is armed and a player exists.
        if (requested || !runtime.armed() || minecraft.player == null) return;
        requested = true;
        // Remembered so the answer reaches the runtime that asked.
        receiver = runtime;
        FishtasticTransport.sendToServer(new RequestAmbientContextPacket(session));
    }

    /** The server's answer: species the client has no item for are left out. */
    public static void receive(AmbientContextResponsePacket packet) {
        // Drops answers for an earlier session, and any answer before a request was made.
        if (packet.session() != session || receiver == null) return;
        // The filter keeps only ids with a registered item, so the runtime's item lookup for a
        // sampled id finds one.
        receiver.setSampler(VisualSampler.build(packet.candidates(), id -> BuiltInRegistries.ITEM.getOptional(id).isPresent()));
    }
}
