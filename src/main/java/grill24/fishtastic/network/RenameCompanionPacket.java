package grill24.fishtastic.network;

/** Client to server: rename a party slot's companion; a blank name clears it. */
public record RenameCompanionPacket(int slot, String name) {}
