// Stand-in for Minecraft: net.minecraft.core.Position, which no registry serves. Only what the mod calls.
package net.minecraft.core;

/** A point in the world. */
public interface Position {
    double x();

    double y();

    double z();
}
