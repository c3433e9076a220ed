package com.selnera.blocks.bomb;

import com.selnera.tileentity.bomb.TileEntityLaunchPad;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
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
public class LaunchPadBlock extends MultiblockCoreBlock implements TickingEntityBlock, TriggerHandler, CapabilityBlock {

	public LaunchPadBlock(Properties props) {
		super(props);
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityLaunchPad(pos, state);
	}

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator) {
		// Clients and spectators cannot launch; a null detonator such as redstone still can.
		if (level.isClientSide() || detonator != null && detonator.isSpectator()) return TriggerResult.NONE;
		MultiblockCoreBlock.FoldedOwner owner = ownerOf(level, pos);
		// With no owner found, the position is taken to be the core, so triggering the core
		// directly also works.
		BlockPos corePos = owner == null ? pos : owner.pos();
		if (level.getBlockEntity(corePos) instanceof TileEntityLaunchPad launcher)
			return launcher.launchFromTarget();
		return TriggerResult.NONE;
	}

	@Override
	public MachineCaps caps() {
		// Power, fluid and item connections are accepted only on horizontal faces.
		return MachineCaps.of(ModBlockEntities.LAUNCH1)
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
		// Updates from any cell go to the core's block entity; other block entity types are
		// ignored.
		BlockEntity be = level.getBlockEntity(core);
		if (be instanceof TileEntityLaunchPad pad) pad.refreshLaunchSignal();
	}
}
