package com.selnera.tileentity.machine;

import com.selnera.blocks.machine.BlockSeal;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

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

	/** Whether this hatch reaches a powered seal through open hatches without passing the hatch at {@code asker}. */
	private boolean fedBy(BlockPos asker) {
		Set<BlockPos> seen = new HashSet<>();
		Deque<BlockPos> queue = new ArrayDeque<>();
		seen.add(asker);
		seen.add(worldPosition);
		queue.add(worldPosition);
		while(!queue.isEmpty()) {
			BlockPos cur = queue.poll();
			for(Direction dir : Direction.values()) {
				BlockPos near = cur.relative(dir);
				if(!seen.add(near)) continue;
				BlockState other = level.getBlockState(near);
				if(other.getBlock() instanceof BlockSeal && other.getValue(BlockSeal.POWERED)) return true;
				if(level.getBlockEntity(near) instanceof TileEntityHatch hatch && hatch.open) queue.add(near);
			}
		}
		return false;
	}
}
