/*
 * Names the structure a launcher core checks for and the block it turns into, choosing both by
 * whether its own block state is the large core. Checking and conversion run in the shared
 * structure base's server tick, which this class only forwards to.
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModCustomMissileBlocks;
import com.selnera.blocks.machine.struct.StructPattern;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.tileentity.machine.struct.TileEntityStructBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Launcher structure core: once launcher structure blocks ring it, the small core becomes a
 * compact launcher and the large one, with a wider ring, a launch table.
 */
public class TileEntityMultiblock extends TileEntityStructBase {

	/**
	 * Radius 1 gives the 8 launcher blocks of a 3 by 3 square minus the centre; radius 2 gives 24
	 * in a 5 by 5 square, all on the core's own layer.
	 */
	private static final StructPattern COMPACT = ring(1);
	private static final StructPattern TABLE = ring(2);

	private final boolean large;

	public TileEntityMultiblock(BlockPos pos, BlockState state) {
		// The block entity type must be chosen before super runs, so isLarge is evaluated here and
		// again for the field.
		super(isLarge(state) ? ModCustomMissileBlockEntities.STRUCT_LAUNCHER_CORE_LARGE.get() : ModCustomMissileBlockEntities.STRUCT_LAUNCHER_CORE.get(), pos, state);
		this.large = isLarge(state);
	}

	private static boolean isLarge(BlockState state) {
		return state.is(ModCustomMissileBlocks.struct_launcher_core_large.get());
	}

	private static StructPattern ring(int radius) {
		StructPattern.Builder builder = StructPattern.builder();
		for(int x = -radius; x <= radius; x++) {
			for(int z = -radius; z <= radius; z++) {
				// The centre is skipped because the core itself sits there.
				if(x != 0 || z != 0) builder.add(x, 0, z, ModBlocks.struct_launcher, "struct_launcher");
			}
		}
		return builder.build();
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMultiblock te) {
		TileEntityStructBase.serverTick(level, pos, state, te);
	}

	@Override
	public StructPattern pattern() {
		return large ? TABLE : COMPACT;
	}

	@Override
	protected BlockMultiblockCore target() {
		return (BlockMultiblockCore) (large ? ModCustomMissileBlocks.launch_table.get() : ModCustomMissileBlocks.compact_launcher.get());
	}
}
