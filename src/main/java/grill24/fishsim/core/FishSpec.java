package grill24.fishsim.core;

/** What the simulation needs to know of one fish: its length in blocks and how it moves. */
public record FishSpec(float length, Locomotion locomotion, boolean mirrored, int speciesId, ShelterUse shelterUse) {}
