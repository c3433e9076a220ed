/*
 * Gives a BlockDeco a TileEntityDeco and hides the block model, so drawing is left to the block
 * entity. Outline, facing and rotation still come from BlockDeco.
 */
package com.selnera.blocks.generic;

import com.selnera.tileentity.deco.TileEntityDeco;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A {@link BlockDeco} drawn from an OBJ model through its {@link TileEntityDeco} rather than a block model. */
public class BlockDecoObj extends BlockDeco implements EntityBlock {

    public BlockDecoObj(BlockBehaviour.Properties properties, Shape shape) {
        super(properties, shape);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed block gets one, whatever its Shape.
        return new TileEntityDeco(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE makes the chunk renderer skip the block model; the outline still comes from
        // BlockDeco's getShape.
        return RenderShape.INVISIBLE;
    }
}
