package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * Base BlockItem that can shift the placement position from the clicked block
 * toward the player's horizontal facing.
 */
public abstract class HbmForwardPlacingBlockItem extends BlockItem {

    protected HbmForwardPlacingBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** Number of horizontal blocks from the clicked block toward the player's facing, never negative. */
    protected int placementDistance() {
        return 0;
    }

    @Override
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        Player player = context.getPlayer();
        // Placement without a player, e.g. from a dispenser, keeps the original context since
        // there is no facing to offset by.
        if (player == null) return context;
        int distance = Math.max(0, placementDistance());
        BlockPos anchor = context.getClickedPos()
                .relative(player.getDirection(), distance);
        // Rebuilding the context at the anchor makes vanilla place there as if the top face were
        // clicked, rather than beside the clicked face.
        return BlockPlaceContext.at(context, anchor, Direction.UP);
    }
}
