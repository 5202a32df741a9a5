// Stand-in for the game: a cast fishing line's bobber; a player's line is out while it exists.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.player.Player;

/**
 * A record here; the game's hook is a full entity.
 */
public record FishingHook(Player owner) {}
