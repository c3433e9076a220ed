/*
 * Keeps the grate's shape for sight and selection but lets item entities fall through it.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A grate with wide gaps: dropped items fall through it, everything else stands on it. */
public class BlockGrateWide extends BlockGrate {

    public BlockGrateWide(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the colliding entity's type decides the result: an item entity meets no collision
        // at all.
        if (context.getEntity() instanceof ItemEntity) return Shapes.empty();
        // Every other entity, and any context with no entity, collides as it would with a plain
        // grate.
        return super.getCollisionShape(state, level, pos, context);
    }
}
