package grill24.fishtastic.network;

/** Client to server: asks for the encyclopedia; {@code open} shows it when it arrives. */
public record RequestFishEncyclopediaPacket(boolean open) {}
