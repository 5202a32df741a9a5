// Stand-in for the game: where an item model is shown.
package net.minecraft.world.item;

/**
 * Only FIXED here; the game has more contexts.
 */
public enum ItemDisplayContext { FIXED }
