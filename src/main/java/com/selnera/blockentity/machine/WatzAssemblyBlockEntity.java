/*
 * Defines the block layout that a Watz structure assembly requires, and what happens once that
 * layout is complete. A nested holder builds the pattern once, storing one offset and block per
 * cell. getPattern hands that pattern to the base assembly class, and visitCells reports each
 * cell's block and x/y/z offset. assemble places the finished Watz block at this position.
 */
package com.selnera.blockentity.machine;

import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.multiblock.AssemblyPattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class WatzAssemblyBlockEntity extends StructureAssemblyBlockEntity {
	private static final class Pattern {
		/**
		 * VALUE is built on the first access to Pattern, not when the block entity class loads.
		 */
		private static final AssemblyPattern VALUE = build();

		private static AssemblyPattern build() {
			AssemblyPattern.Builder builder = new AssemblyPattern.Builder(1, false);
			Block element = ModBlocks.WATZ_ELEMENT.get();
			Block cooler = ModBlocks.WATZ_COOLER.get();
			Block boltedRim = ModBlocks.WATZ_END_BOLTED.get();
			// x/z pairs for each layer: 12 elements, then 8 coolers, then the bolted rim
			int[] xz = {1, 0, 2, 0, 0, 1, 0, 2, -1, 0, -2, 0, 0, -1, 0, -2, 1, 1, 1, -1, -1, 1, -1, -1, 2, 1, 2, -1,
					1, 2, -1, 2, -2, 1, -2, -1, 1, -2, -1, -2, 3, -1, -1, 3, -3, -1, -1, -3, 3, 0, 0, 3, -3, 0, 0, -3,
					3, 1, 1, 3, -3, 1, 1, -3, 2, 2, 2, -2, -2, 2, -2, -2};
			// Two coolers sit above the origin on layers 1 and 2, and no pair in xz is (0,0).
			builder.add(cooler, 0, 1, 0);
			builder.add(cooler, 0, 2, 0);
			for (int y = 0; y < 3; y++) {
				for (int i = 0; i < xz.length / 2; i++) {
					// xz holds 36 pairs, so pairs 0–11 are elements, 12–19 coolers and 20–35
					// bolted rim. That gives 36 cells per layer, and 108 plus the two coolers
					// makes 110 cells.
					Block block = i < 12 ? element : i < 20 ? cooler : boltedRim;
					builder.add(block, xz[i * 2], y, xz[i * 2 + 1]);
				}
			}
			return builder.build();
		}
	}

	public static void visitCells(AssemblyPattern.CellConsumer visitor) {
		AssemblyPattern pattern = Pattern.VALUE;
		for (int i = 0; i < pattern.size(); i++) {
			long offset = pattern.getOffset(i);
			visitor.accept(pattern.getBlock(i), BlockPos.getX(offset), BlockPos.getY(offset), BlockPos.getZ(offset));
		}
	}

	public WatzAssemblyBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.WATZ_STRUCT.get(), pos, state);
	}

	@Override public AssemblyPattern getPattern() { return Pattern.VALUE; }

	/**
	 * The max corner is exclusive, so x and z cover -3..3 and y covers layers 0–2. The visual
	 * bounds add one layer below and one above.
	 */
	@Override public AABB getPreviewBounds() { return new AABB(-3, 0, -3, 4, 3, 4); }

	@Override public AABB getVisualBounds() { return new AABB(-3, -1, -3, 4, 4, 4); }

	@Override
	protected void assemble(int variant) {
		// variant is ignored here, and the block is always placed facing north.
		ModBlocks.WATZ.get().placeAssembled(level, worldPosition, Direction.NORTH);
	}
}
