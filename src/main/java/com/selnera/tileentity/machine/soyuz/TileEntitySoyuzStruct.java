/*
 * Turns a finished launch-pad build site into the launcher: every 20 server ticks the core checks
 * fixed regions of plate, concrete and scaffold blocks around itself, and once all match it clears
 * several of them and replaces itself with the assembled launcher multiblock. serverTick drives
 * this; isComplete only reads the world, then clearScaffolding and raiseLauncher write to it. All
 * offsets are relative to the core position.
 */
package com.selnera.tileentity.machine.soyuz;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.soyuz.ModSoyuzBlocks;
import com.selnera.blocks.machine.soyuz.SoyuzLauncher;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.MultiblockHandlerXR;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntitySoyuzStruct extends TileEntityLoadedBase {

	/**
	 * Ticks since the last pattern check; reset to 0 on reaching 20, so a check runs on every 20th
	 * call.
	 */
	private int age;

	public TileEntitySoyuzStruct(BlockPos pos, BlockState state) {
		super(ModBlockEntities.STRUCT_SOYUZ_CORE.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntitySoyuzStruct be) {
		be.age++;
		if (be.age < 20) return;
		be.age = 0;

		// An incomplete pattern changes nothing and is checked again 20 ticks later.
		if (!be.isComplete(level, pos)) return;

		// Clearing runs before raiseLauncher, so it cannot erase anything the placement puts into
		// these regions.
		be.clearScaffolding(level, pos);
		be.raiseLauncher(level, pos);
	}

	/** All pattern coordinates are relative to this core block. */
	public boolean isComplete(Level level, BlockPos pos) {
		Block plate = ModBlocks.struct_launcher.get();

		// Regions are checked in turn and the first mismatch returns false; this one alone spans
		// 13 × 2 × 13 = 338 blocks.
		if (!isAll(level, pos, -6, 3, -6, 6, 4, 6, plate)) return false;
		if (!isAll(level, pos, -1, 3, -8, 1, 4, -7, plate)) return false;
		if (!isAll(level, pos, -2, 3, 7, 2, 4, 9, plate)) return false;
		if (!isAll(level, pos, -2, 51, 5, 2, 51, 9, plate)) return false;
		if (!isAll(level, pos, -1, 38, -8, 1, 38, -6, plate)) return false;

		// Each concrete region may mix plain and smooth concrete freely.
		if (!isConcrete(level, pos, 3, 0, 3, 6, 2, 6)) return false;
		if (!isConcrete(level, pos, -6, 0, 3, -3, 2, 6)) return false;
		if (!isConcrete(level, pos, -6, 0, -6, -3, 2, -3)) return false;
		if (!isConcrete(level, pos, 3, 0, -6, 6, 2, -3)) return false;
		if (!isConcrete(level, pos, -1, 0, -8, 1, 2, -6)) return false;
		if (!isConcrete(level, pos, -2, 0, 5, 2, 2, 9)) return false;

		// Suspended scaffolding.
		Block scaffold = ModBlocks.struct_scaffold.get();
		// The column fills x -1..1, z 6..8 from y 5 up to y 50, directly beneath the plate layer
		// at y 51.
		if (!isAll(level, pos, -1, 5, 6, 1, 50, 8, scaffold)) return false;
		if (!isAll(level, pos, 0, 5, -7, 0, 37, -7, scaffold)) return false;
		return true;
	}

	private void clearScaffolding(Level level, BlockPos pos) {
		// Besides both scaffold columns, this also removes the plate layers at y 51 and y 38 and
		// the concrete at x -2..2, y 0..2, z 5..9.
		clear(level, pos, -2, 51, 5, 2, 51, 9);
		clear(level, pos, -1, 38, -8, 1, 38, -6);
		clear(level, pos, -2, 0, 5, 2, 2, 9);
		clear(level, pos, -1, 5, 6, 1, 50, 8);
		clear(level, pos, 0, 5, -7, 0, 37, -7);
	}

	/**
	 * Replaces this controller with the assembled launcher multiblock, whose core sits four blocks above.
	 */
	private void raiseLauncher(Level level, BlockPos pos) {
		SoyuzLauncher launcher = ModSoyuzBlocks.soyuz_launcher.get();
		BlockPos core = pos.above(4);
		BlockMultiblockCore.withoutTeardown(() -> {
			// Replacing the core with air removes this block entity, so the conversion runs once.
			level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
			MultiblockHandlerXR.placeAssembled(level, core, launcher, Direction.EAST);
		});
	}

	/**
	 * Bounds are inclusive; if a lower bound exceeds its upper bound the loops never run and the
	 * result is true.
	 */
	private static boolean isAll(Level level, BlockPos origin, int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
		for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
			if (!level.getBlockState(origin.offset(x, y, z)).is(block)) return false;
		}
		return true;
	}

	private static boolean isConcrete(Level level, BlockPos origin, int x0, int y0, int z0, int x1, int y1, int z1) {
		for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
			BlockState state = level.getBlockState(origin.offset(x, y, z));
			if (!state.is(ModBlocks.concrete.get()) && !state.is(ModBlocks.concrete_smooth.get())) return false;
		}
		return true;
	}

	private static void clear(Level level, BlockPos origin, int x0, int y0, int z0, int x1, int y1, int z1) {
		for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
			level.setBlockAndUpdate(origin.offset(x, y, z), Blocks.AIR.defaultBlockState());
		}
	}
}
