/*
 * Smaller multiblock launch pad whose cells all forward triggers and detonator hits to the core's
 * TileEntityLaunchPad. trigger works only server side and ignores spectators; it finds the core
 * with ownerOf, falling back to the given position, and calls launchFromTarget there. explode
 * turns that result into a bomb return code. caps limits power, fluid, item and FE connections to
 * horizontal faces, and cell neighbour changes refresh the core's launch signal.
 */
package com.selnera.blocks.bomb;

import com.selnera.tileentity.bomb.TileEntityLaunchPad;
import com.selnera.tileentity.ModBlockEntities;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** <b>Launch pad</b> multiblock core; its {@link TileEntityLaunchPad} handles the launch.
 * Triggers on any cell are forwarded to the core. */
public class LaunchPadBlock extends BlockMultiblockMachine implements TickingEntityBlock, TriggerHandler, CapabilityBlock,
		IBomb, IEnergyConnectorBlock, IFluidConnectorBlockMK2 {

	public LaunchPadBlock(Properties props) {
		super(props);
	}

	@Override
	protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityLaunchPad(pos, state);
	}

	/**
	 * The extents and offset are returned as fresh values on every call, so callers cannot share
	 * or mutate one array.
	 */
	@Override public int[] getDimensions() { return new int[] { 0, 0, 1, 1, 1, 1 }; }
	@Override public int getOffset() { return 1; }

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator) {
		// The check parses as "client side, or detonator is a spectator"; a trigger with no
		// detonator entity still goes ahead.
		if (level.isClientSide() || detonator != null && detonator.isSpectator()) return TriggerResult.NONE;
		MultiblockCoreBlock.FoldedOwner owner = ownerOf(level, pos);
		// When ownerOf finds no owner, the triggered position is treated as the core.
		BlockPos corePos = owner == null ? pos : owner.pos();
		// A missing or differently typed block entity at the core yields NONE rather than an
		// exception.
		if (level.getBlockEntity(corePos) instanceof TileEntityLaunchPad launcher)
			return launcher.launchFromTarget();
		return TriggerResult.NONE;
	}

	/** A detonator at any cell launches as a trigger does. */
	@Override
	public IBomb.BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
		// Delegating to trigger applies the same side and spectator rules. LAUNCHED and
		// MISSING_COMPONENT map directly, and every other result, NONE included, reports
		// UNDEFINED.
		return switch (trigger(level, pos, detonator)) {
			case LAUNCHED -> IBomb.BombReturnCode.LAUNCHED;
			case MISSING_COMPONENT -> IBomb.BombReturnCode.ERROR_MISSING_COMPONENT;
			default -> IBomb.BombReturnCode.UNDEFINED;
		};
	}

	@Override
	public MachineCaps caps() {
		// Face predicates accept only horizontal sides, so the top and bottom of the pad refuse
		// connections.
		return MachineCaps.of(ModBlockEntities.LAUNCH_PAD)
				.powerIn().fluidIn().itemsAtCells().fe()
				.faces(TileEntityLaunchPad.class, (be, side) -> side.getAxis().isHorizontal())
				// Fluids connect on horizontal faces, or when no side is given.
				.fluidFaces(TileEntityLaunchPad.class, (be, face) ->
						face.side() == null || face.side().getAxis().isHorizontal());
	}

	/** Any neighbour change of a cell refreshes the launch signal. */
	@Override
	public boolean wantsNeighborUpdates() {
		return true;
	}

	@Override
	public void cellNeighborChanged(ServerLevel level, BlockPos core, BlockPos cell) {
		// The block entity is fetched at the core, not at the changed cell; if it is absent the
		// update is ignored.
		BlockEntity be = level.getBlockEntity(core);
		if (be instanceof TileEntityLaunchPad pad) pad.refreshLaunchSignal();
	}
}
