package grill24.fishtastic.network;

/** Client to server: which species live around the player, for an ambient session. */
public record RequestAmbientContextPacket(int session) {}
