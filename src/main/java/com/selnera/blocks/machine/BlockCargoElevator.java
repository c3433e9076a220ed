/*
 * A ticking block with a cargo elevator block entity. Using it with an empty hand hands the level,
 * position and player to BlockMenus.openOnUse, whose result settles the interaction.
 */
package com.selnera.blocks.machine;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.machine.TileEntityCargoElevator;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Cargo elevator: carries items up and down its shaft. */
public class BlockCargoElevator extends CompatBlock implements TickingBlock {
    public BlockCargoElevator(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed elevator gets its own TileEntityCargoElevator, built from its position and
        // state.
        return new TileEntityCargoElevator(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The block state and hit result are not passed on; the result of openOnUse is returned
        // unchanged.
        return BlockMenus.openOnUse(level, pos, player);
    }
}
