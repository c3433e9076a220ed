// Stand-in for Minecraft: net.minecraft.world.level.block.ConcretePowderBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ConcretePowderBlock extends FallingBlock {
    private final BlockState concrete;

    public ConcretePowderBlock(Block concrete, BlockBehaviour.Properties properties) {
        super(properties);
        this.concrete = concrete.defaultBlockState();
    }

    public BlockState concrete() { return concrete; }
}
