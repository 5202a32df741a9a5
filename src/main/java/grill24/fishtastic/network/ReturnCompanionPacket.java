package grill24.fishtastic.network;

/** Client to server: return a party slot's companion to the bag. */
public record ReturnCompanionPacket(int slot) {}
