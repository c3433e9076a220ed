package com.selnera.tileentity.network;

import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.tileentity.ModConveyorBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The conveyor splitter: two lanes wide, it sends the conveyor items entering its core lane out of
 * the two lanes in turn, onto the belts ahead of them.
 */
public class TileEntityCraneSplitter extends TileEntityLoadedBase {

	private boolean other;

	public TileEntityCraneSplitter(BlockPos pos, BlockState state) {
		super(ModConveyorBlockEntities.CRANE_SPLITTER.get(), pos, state);
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		Direction facing = getBlockState().hasProperty(MultiblockCoreBlock.FACING) ? getBlockState().getValue(MultiblockCoreBlock.FACING) : Direction.NORTH;
		// The second lane lies to the right of the core, seen along the facing.
		BlockPos[] lanes = {worldPosition, worldPosition.relative(facing.getClockWise())};
		for(Entity e : level.getEntities((Entity) null, new AABB(worldPosition), en -> en instanceof IConveyorItem && en.isAlive())) {
			BlockPos lane = lanes[other ? 1 : 0];
			other = !other;
			BlockPos exit = lane.relative(facing);
			e.setPos(exit.getX() + 0.5, exit.getY() + 0.25, exit.getZ() + 0.5);
		}
	}
}
