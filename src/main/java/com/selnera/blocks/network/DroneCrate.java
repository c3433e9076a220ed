/*
 * Places a ticking block that creates a TileEntityDroneCrate and opens the block's menu on plain
 * use. It has no state properties, so placement direction makes no difference.
 */
package com.selnera.blocks.network;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.network.TileEntityDroneCrate;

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

/** A drone crate: a container route drones load from and unload into. */
public class DroneCrate extends CompatBlock implements TickingBlock {

    public DroneCrate(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new block entity per position; the block keeps no state of its own.
        return new TileEntityDroneCrate(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // BlockMenus.openOnUse opens the menu and decides the interaction result returned.
        return BlockMenus.openOnUse(level, pos, player);
    }
}
