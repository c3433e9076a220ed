/*
 * Defines the structure the base class checks: every block in the 3×3×3 cube around the core
 * except the core itself must be an ICF component, 26 positions in all. The pattern is built once
 * into a static field, and the shared base tick works through pattern() and target().
 */
package com.selnera.tileentity.machine;

import com.selnera.blocks.ModIcfBlocks;
import com.selnera.blocks.machine.struct.StructPattern;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.tileentity.ModIcfBlockEntities;
import com.selnera.tileentity.machine.struct.TileEntityStructBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** ICF structure core: becomes the ICF once its ring of laser cells stands around it. */
public class TileEntityICFStruct extends TileEntityStructBase {

	private static final StructPattern PATTERN = buildPattern();

	public TileEntityICFStruct(BlockPos pos, BlockState state) {
		super(ModIcfBlockEntities.ICF_STRUCT.get(), pos, state);
	}

	private static StructPattern buildPattern() {
		StructPattern.Builder builder = StructPattern.builder();
		for(int y = -1; y <= 1; y++) {
			for(int x = -1; x <= 1; x++) {
				for(int z = -1; z <= 1; z++) {
					// The block is passed as a supplier, so the registry entry is not read while
					// the static pattern is being built.
					if(x != 0 || y != 0 || z != 0) builder.add(x, y, z, () -> ModIcfBlocks.icf_component.get(), "icf_component");
				}
			}
		}
		return builder.build();
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityICFStruct te) {
		TileEntityStructBase.serverTick(level, pos, state, te);
	}

	@Override public StructPattern pattern() { return PATTERN; }
	@Override protected BlockMultiblockCore target() { return (BlockMultiblockCore) ModIcfBlocks.icf.get(); }
}
