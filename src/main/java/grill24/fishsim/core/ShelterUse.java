package grill24.fishsim.core;

/** How a fish uses shelter: not at all, in passing, fleeing to it, or waiting in it. */
public enum ShelterUse { NONE, VISITOR, SKITTISH, LURKER }
