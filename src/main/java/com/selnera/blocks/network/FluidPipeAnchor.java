/*
 * Duct anchor block that adds a FACING property, set from the clicked face when placed, and keeps
 * it in step with rotation and mirroring. The block model is not rendered, and its shape comes
 * from BasePipeAnchor. On the server, a fluid-ID item sets the anchor entity's fluid type and
 * re-sends the block. A sneaking player also spreads the new type, via spreadType, into the duct
 * on the open side and into connected anchors that held the old type. Each actual change sends the
 * player a chat message naming the new fluid.
 */
package com.selnera.blocks.network;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;
import com.selnera.tileentity.network.TileEntityFluidPipeAnchor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class FluidPipeAnchor extends BlockFluidDuct implements BasePipeAnchor {

	public FluidPipeAnchor(BlockBehaviour.Properties properties) {
		super(properties);
		// FACING can be set here because the Block constructor has already built the state
		// definition through createBlockStateDefinition.
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
	}

	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(FACING);
	}

	@Override public RenderShape getRenderShape(BlockState state) {
		return RenderShape.INVISIBLE;
	}

	@Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState state = super.getStateForPlacement(context);
		// A null from the parent cancels placement, so it is passed on unchanged.
		if (state == null) return null;
		// Orient the anchor towards the clicked face
		return state.setValue(FACING, context.getClickedFace());
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityFluidPipeAnchor(pos, state);
	}

	@Override public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return BasePipeAnchor.shape(state);
	}

	@Override protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		// Any fluid-ID item returns SUCCESS on both sides, even when nothing changes. Other items
		// fall through with TRY_WITH_EMPTY_HAND.
		if (stack.getItem() instanceof IItemFluidId id) {
			if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityFluidPipeAnchor anchor) {
				FluidType type = id.getType(level, pos.getX(), pos.getY(), pos.getZ(), stack);
				// FluidType instances are compared by identity. Choosing the type already set
				// changes nothing and sends no message.
				if (type != anchor.getFluidType()) {
					// The old type is saved before it is overwritten, because spreading matches
					// connected anchors against it.
					FluidType prev = anchor.getFluidType();
					anchor.setFluidType(type);
					// Setting the unchanged state with UPDATE_ALL notifies neighbours and clients
					// after the entity's type change.
					level.setBlock(pos, state, Block.UPDATE_ALL);

					// Sneak-paint spreads the new fluid through the open-side duct and every connected anchor
					// that still holds the same previous fluid.
					if (player.isShiftKeyDown()) {
						ForgeDirection side = anchor.openSide();
						// This is the block one step along the anchor's open side.
						BlockPos openTarget = pos.offset(side.offsetX, side.offsetY, side.offsetZ);
						if (level.getBlockEntity(openTarget) instanceof TileEntityFluidDuctNT) {
							spreadType(level, openTarget, type, prev, 0b111111);
						}
						// The loop works on a copy, so changes to the connected collection made
						// during spreading do not disturb it.
						for (BlockPos connected : List.copyOf(anchor.getConnected())) {
							// Only anchors still holding the previous type are spread to. Anchors
							// already set to another fluid keep it.
							if (level.getBlockEntity(connected) instanceof TileEntityFluidPipeAnchor other && other.getFluidType() == prev) {
								spreadType(level, connected, type, prev, 0b111111);
							}
						}
					}
					player.sendSystemMessage(Component.literal("Duct fluid: ").append(type.getDisplayName()).withStyle(ChatFormatting.AQUA));
				}
			}
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	@Override public BlockState rotate(BlockState state, Rotation rotation) {
		// FACING is rotated from the original state's value and applied on top of the parent's
		// result. mirror below does the same.
		return super.rotate(state, rotation).setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override public BlockState mirror(BlockState state, Mirror mirror) {
		return super.mirror(state, mirror).setValue(FACING, mirror.mirror(state.getValue(FACING)));
	}
}
