/*
 * Supplies Fishtastic's command permission check: a predicate on a command source that passes only
 * at the gamemaster permission level.
 */
package grill24.fishtastic.command;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Permission predicates for Fishtastic's commands.
 */
public final class FishtasticPermissions {
    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private FishtasticPermissions() {}

    /** Gamemaster permission level. */
    public static Predicate<CommandSourceStack> gamemaster() {
        return Commands.hasPermission(Commands.LEVEL_GAMEMASTERS);
    }
}
