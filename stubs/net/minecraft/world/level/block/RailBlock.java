// Stand-in for Minecraft: net.minecraft.world.level.block.RailBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

/** The plain rail, which may curve. */
public class RailBlock extends BaseRailBlock {
    public RailBlock(Properties properties) { super(false, properties); }
}
