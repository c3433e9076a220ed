/*
 * Defines a pipe block that can be painted with another block's look and toggles an overlay flag
 * stored in its block state. A held block item paints it by storing that block's default state as
 * camo in the attached TileEntityPneumoTubePaintable. In onScrew, a hand drill strips that camo, a
 * screwdriver hands off to PneumoTube.screwDirections, and a defuser flips the overlay. Other
 * interactions open the tube menu through PneumoTube.openTubeMenu. Neighbour changes and fluid
 * connection checks are passed on to the node graph and the tube tile entity.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IPneumaticConnector;
import com.selnera.api.block.IToolable;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.network.TileEntityPneumoTubePaintable;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;
import com.selnera.uninos.graph.LevelNodeGraph;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class PneumoTubePaintableBlock extends CompatBlock implements TickingBlock, IToolable, IFluidConnectorBlockMK2, IPneumaticConnector {

	/**
	 * Toggled only by the defuser in onScrew; the block itself reads it nowhere else.
	 */
	public static final BooleanProperty OVERLAY = BooleanProperty.create("overlay");

	public PneumoTubePaintableBlock(BlockBehaviour.Properties properties) {
		super(properties);

		// Newly placed tubes start with the overlay shown.
		this.registerDefaultState(this.stateDefinition.any().setValue(OVERLAY, true));
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(OVERLAY);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	/**
	 * Grass blocks, this block itself, and blocks whose default state does not render solid are
	 * rejected as paint.
	 */
	public static boolean allowedPaint(Block paint, Block that) {

		if(paint == Blocks.GRASS_BLOCK) return false;
		if(paint == that) return false;
		if(!Compat.isSolidRender(paint.defaultBlockState())) return false;

		return true;
	}

	@Override
	protected InteractionResult onUseItem(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {

		if(stack.getItem() instanceof BlockItem blockItem) {
			Block block = blockItem.getBlock();
			// Painting needs an unpainted tube; a second block item on an already painted tube
			// falls through to the menu.
			if(allowedPaint(block, this) && world.getBlockEntity(pos) instanceof TileEntityPneumoTubePaintable tube && tube.getCamo() == null) {
				// The camo is set only on the server, but the client also returns SUCCESS so both
				// sides treat the click as handled.
				if(!world.isClientSide()) tube.setCamo(block.defaultBlockState());
				return InteractionResult.SUCCESS;
			}
		} else {
			IToolable.ToolType tool = IToolable.ToolType.getType(stack);

			if(tool == IToolable.ToolType.SCREWDRIVER || tool == IToolable.ToolType.HAND_DRILL || tool == IToolable.ToolType.DEFUSER) {
				// These three tools are left unhandled here so the use is retried without the
				// item.
				return InteractionResult.TRY_WITH_EMPTY_HAND;
			}
		}
		// Any other item, including a rejected paint block, opens the tube menu.
		return PneumoTube.openTubeMenu(world, pos, player);
	}

	@Override
	protected InteractionResult onUseWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
		return PneumoTube.openTubeMenu(world, pos, player);
	}

	@Override
	public boolean onScrew(Level world, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, ToolType tool) {

		BlockState state = world.getBlockState(pos);

		if(tool == IToolable.ToolType.HAND_DRILL) {
			if(world.getBlockEntity(pos) instanceof TileEntityPneumoTubePaintable tube && tube.getCamo() != null) {
				// Returns true even when the tube had no camo, so the drill use still counts as
				// handled.
				if(!world.isClientSide())tube.setCamo(null);
			}
		} else if(tool == IToolable.ToolType.SCREWDRIVER) {
			return PneumoTube.screwDirections(world, player, pos);
		} else if(tool == IToolable.ToolType.DEFUSER) {
			// Flag 3 both notifies neighbours and sends the new state to clients.
			if(!world.isClientSide())world.setBlock(pos, state.setValue(OVERLAY, !state.getValue(OVERLAY)), 3);
		} else return false;

		return true;
	}

	@Override
	protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
		// Endpoint invalidation runs only on the server; the air mask refresh runs on either side
		// whenever the tube tile entity is present.
		if (level instanceof ServerLevel sl)
			LevelNodeGraph.invalidateEndpointsAt(sl, pos);
		if (level.getBlockEntity(pos) instanceof TileEntityPneumoTube tile)
			tile.refreshAirMask();
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityPneumoTubePaintable(pos, state);
	}

	@Override
	public boolean canConnect(FluidType fluid, BlockGetter world, int x, int y, int z, ForgeDirection dir) {
		// Existing pneumatic tube
		if (world.getBlockEntity(new BlockPos(x, y, z)) instanceof TileEntityPneumoTube tube) {
			// Connectivity is decided entirely by the tube tile entity; positions without one
			// never connect.
			return tube.canConnect(fluid, dir);
		}
		return false;
	}
}
