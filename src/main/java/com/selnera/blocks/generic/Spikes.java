/*
 * Makes a half-height block that hurts living creatures inside it. It has an outline but no
 * collision, so entities pass into its space, where entityInside deals 7.5 damage of the spikes
 * type on the server. Each placed block also gets a TileEntitySecurityObj.
 */
package com.selnera.blocks.generic;

import com.selnera.lib.ModDamageSources;
import com.selnera.tileentity.TileEntitySecurityObj;

import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/** A bed of spikes: living things stepping into it are impaled. Drawn through its {@link TileEntitySecurityObj}. */
public class Spikes extends CompatBlock implements EntityBlock {

    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 8, 16);

    public Spikes(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySecurityObj(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty collision shape lets entities move into the block instead of standing on top of
        // it, which is how entityInside reaches them.
        return Shapes.empty();
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only living entities on a server take damage; items and other entities pass through
        // unharmed, and nothing runs on the client.
        if (level instanceof ServerLevel server && entity instanceof LivingEntity) {
            Compat.hurt(entity, server, ModDamageSources.source(level, ModDamageSources.SPIKES), 7.5F);
        }
    }
}
