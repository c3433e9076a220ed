package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlockSeal;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Seal hatch: open while a powered seal controller touches it, or another open hatch does, so a
 * whole hatch plate follows its controller within a few ticks.
 */
public class TileEntityHatch extends BlockEntity {

	public boolean open;

	public TileEntityHatch(BlockPos pos, BlockState state) {
		super(ModRadarUtilityBlockEntities.HATCH.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityHatch te) {
		if(level.getGameTime() % 5 != 0) return;
		boolean open = false;
		for(Direction dir : Direction.values()) {
			BlockPos near = pos.relative(dir);
			BlockState other = level.getBlockState(near);
			if(other.getBlock() instanceof BlockSeal && other.getValue(BlockSeal.POWERED)
					|| level.getBlockEntity(near) instanceof TileEntityHatch hatch && hatch.open && hatch.fedBy(pos)) {
				open = true;
				break;
			}
		}
		if(open != te.open) {
			te.open = open;
			te.setChanged();
		}
	}

	/** Whether this hatch is open through something other than the hatch at {@code asker}. */
	private boolean fedBy(BlockPos asker) {
		for(Direction dir : Direction.values()) {
			BlockPos near = worldPosition.relative(dir);
			if(near.equals(asker)) continue;
			BlockState other = level.getBlockState(near);
			if(other.getBlock() instanceof BlockSeal && other.getValue(BlockSeal.POWERED)) return true;
			if(level.getBlockEntity(near) instanceof TileEntityHatch hatch && hatch.open) return true;
		}
		return false;
	}
}
