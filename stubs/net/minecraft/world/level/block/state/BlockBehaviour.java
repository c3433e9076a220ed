// Stand-in for Minecraft: net.minecraft.world.level.block.state.BlockBehaviour, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
    public static class Properties {}
}
