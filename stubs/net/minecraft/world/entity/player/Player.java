// Stand-in for the game: a player with a bag, a position and a level.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    private final UUID uuid;
    private final Inventory inventory;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    /** The cast line's hook, or null. */
    public FishingHook fishing;

    protected Player(Level level, UUID uuid, Inventory inventory) {
        this.level = level;
        this.uuid = uuid;
        this.inventory = inventory;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return position.add(0, 1.62, 0);
    }

    /** Drops a stack into the world at the player. */
    public void drop(ItemStack stack, boolean throwRandomly) {
        level.drops.add(stack);
    }
}
