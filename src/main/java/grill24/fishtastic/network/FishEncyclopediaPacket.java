package grill24.fishtastic.network;

import grill24.fishtastic.data.FishEncyclopediaEntry;

import java.util.List;

/** Server to client: one entry per loaded fish profile. */
public record FishEncyclopediaPacket(boolean open, List<FishEncyclopediaEntry> entries) {}
