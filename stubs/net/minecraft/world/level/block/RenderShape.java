// Stand-in for Minecraft: net.minecraft.world.level.block.RenderShape, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
