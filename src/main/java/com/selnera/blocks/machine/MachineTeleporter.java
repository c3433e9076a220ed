/*
 * Teleporter block: each placement gets a TileEntityMachineTeleporter, and stepOn hands any entity
 * that steps on the block to that entity's teleport method together with the server level.
 */
package com.selnera.blocks.machine;

import com.selnera.tileentity.machine.TileEntityMachineTeleporter;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Teleporter: sends the entities that step on it to its target. */
public class MachineTeleporter extends CompatBlock implements TickingBlock {
    public MachineTeleporter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityMachineTeleporter(pos, state);
    }

    /**
     * Acts only on the server and only when the entity at pos is a TileEntityMachineTeleporter; on
     * the client, or with no such entity, stepping on the block does nothing here.
     */
    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (level instanceof ServerLevel server && level.getBlockEntity(pos) instanceof TileEntityMachineTeleporter teleporter) {
            teleporter.teleport(server, entity);
        }
    }
}
