/*
 * Base block for pylon multiblocks that lets a player recolor the pylon by using a dye on any
 * block of the structure. On the server, the clicked position is resolved to the multiblock core
 * and the stack is handed to that core's TileEntityPylonBase.setColor.
 */
package com.selnera.blocks.network;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.tileentity.network.TileEntityPylonBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class PylonMultiblockBase extends BlockMultiblockMachine {

	protected PylonMultiblockBase(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		// Sneaking falls through to the empty-hand use.
		if (player.isShiftKeyDown()) return InteractionResult.TRY_WITH_EMPTY_HAND;

		// The client never reads the block entity; it predicts SUCCESS only when colorFromDye
		// gives a nonzero color, so the hand swing matches what the server is likely to accept.
		if (level.isClientSide()) {
			return PylonDyes.colorFromDye(stack) != 0
					? InteractionResult.SUCCESS
					: InteractionResult.TRY_WITH_EMPTY_HAND;
		}

		// coreOfAny can return null; a null core, a different block entity, or a false result from
		// setColor all fall through to TRY_WITH_EMPTY_HAND.
		BlockPos core = MultiblockSurface.coreOfAny(level, pos);
		if (core != null
				&& level.getBlockEntity(core) instanceof TileEntityPylonBase t
				&& t.setColor(stack)) {
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	@Override
	protected InteractionResult useAtCore(BlockState state, Level level, BlockPos core,
			Player player, BlockHitResult hit) {
		// An empty-hand use at the core does nothing for pylons and passes the interaction on.
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}
}
