package grill24.fishtastic.network;

/** Client to server: asks for the quest log. */
public record RequestQuestLogPacket() {}
