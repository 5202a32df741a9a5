package grill24.fishsim.core;

/** How a fish moves through the water. */
public enum Locomotion { FREE_SWIM, GLIDE, DRIFT, BENTHIC, ANCHORED }
