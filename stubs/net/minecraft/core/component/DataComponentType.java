// Stand-in for the game: the type of one piece of data on an item stack.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
