package com.selnera.blocks.network;

import com.selnera.inventory.BlockMenus;
import com.selnera.tileentity.network.TileEntityCraneRouter;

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

/**
 * The conveyor router: items entering it leave by whichever side's filter, set in its screen,
 * matches them. Each side is marked with its colour.
 */
public class CraneRouter extends CompatBlock implements TickingBlock {

    /** The side colours, in the order down, up, north, south, west, east. */
    public static final int[] SIDE_COLORS = {0xFF5050, 0x50FF50, 0x5050FF, 0xFFFF50, 0xFF50FF, 0x50FFFF};

    public CraneRouter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCraneRouter(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return BlockMenus.openOnUse(level, pos, player);
    }
}
