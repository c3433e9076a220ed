/*
 * Multiblock launch pad block whose cells all route triggers and detonator hits to the core's
 * TileEntityLaunchPadLarge. trigger runs on the server only, ignores spectators, resolves the core
 * through ownerOf and asks the core block entity to launch. explode reuses trigger and maps its
 * result to a bomb return code. caps declares power, fluid, item and FE access limited to
 * horizontal faces, and any neighbour change on a cell makes the core refresh its launch signal.
 */
package com.selnera.blocks.bomb;

import com.selnera.tileentity.bomb.TileEntityLaunchPadLarge;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.interfaces.IBomb;
import com.selnera.interfaces.TriggerHandler;
import com.selnera.interfaces.TriggerResult;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** <b>Large launch pad</b> multiblock core; its {@link TileEntityLaunchPadLarge} handles
 * the launch. Triggers on any cell are forwarded to the core. */
public class LargeLaunchPadBlock extends BlockMultiblockMachine implements TickingEntityBlock, TriggerHandler, CapabilityBlock,
		IBomb, IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

	public LargeLaunchPadBlock(Properties props) {
		super(props);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityLaunchPadLarge(pos, state);
	}

	/**
	 * Each call builds a new array, so a caller that edits the returned extents cannot alter the
	 * ones later calls see.
	 */
	@Override public int[] getDimensions() { return new int[] { 0, 0, 4, 4, 4, 4 }; }
	@Override public int getOffset() { return 4; }

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator) {
		// Since && binds tighter than ||, this reads as "client side, or a spectator detonator"; a
		// null detonator is accepted and still launches.
		if (level.isClientSide() || detonator != null && detonator.isSpectator()) return TriggerResult.NONE;
		// Resolve the owning core of the cell, then its block entity.
		MultiblockCoreBlock.FoldedOwner owner = ownerOf(level, pos);
		// A null owner makes the given position itself count as the core, so the lookup below
		// checks the block entity at pos.
		BlockPos corePos = owner == null ? pos : owner.pos();
		// If the core has no TileEntityLaunchPadLarge, for example because the block entity is
		// missing, the trigger falls through to NONE.
		if (level.getBlockEntity(corePos) instanceof TileEntityLaunchPadLarge launcher)
			return launcher.launchFromTarget();
		return TriggerResult.NONE;
	}

	/** A detonator at any cell launches as a trigger does. */
	@Override
	public IBomb.BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
		// Going through trigger keeps the client and spectator checks identical for both entry
		// points. Only LAUNCHED and MISSING_COMPONENT have their own codes; NONE and any other
		// result become UNDEFINED.
		return switch (trigger(level, pos, detonator)) {
			case LAUNCHED -> IBomb.BombReturnCode.LAUNCHED;
			case MISSING_COMPONENT -> IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
			default -> IBomb.BombReturnCode.UNDEFINED;
		};
	}

	@Override
	public MachineCaps caps() {
		// Connections through faces are accepted only on the four horizontal sides, so pipes or
		// cables above or below the pad do not attach.
		return MachineCaps.of(ModCustomMissileBlockEntities.LAUNCH_PAD_LARGE)
				.powerIn().fluidIn().itemsAtCells().fe()
				.faces(TileEntityLaunchPadLarge.class, (be, side) -> side.getAxis().isHorizontal())
				// Fluids connect on horizontal faces, or when no side is given.
				.fluidFaces(TileEntityLaunchPadLarge.class, (be, face) ->
						face.side() == null || face.side().getAxis().isHorizontal());
	}

	/** Any neighbour change of a cell refreshes the launch signal. */
	@Override
	public boolean wantsNeighborUpdates() {
		return true;
	}

	@Override
	public void cellNeighborChanged(ServerLevel level, BlockPos core, BlockPos cell) {
		// The lookup uses the core position rather than the cell that changed, because only the
		// core holds the pad's block entity; with none there, nothing happens.
		BlockEntity be = level.getBlockEntity(core);
		if (be instanceof TileEntityLaunchPadLarge pad) pad.refreshLaunchSignal();
	}
}
