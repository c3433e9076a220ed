/*
 * Describes a multiblock layout as cells, each with a packed position offset, a required block, an
 * optional alternative block and a bitmask of the variants it belongs to. The Builder collects
 * cells, and the constructor copies them into parallel arrays indexed by cell number. It also
 * counts, for each variant, the cells away from the center, and keeps a sorted copy of the offsets
 * so findCell can binary-search a position back to its cell. Each call to createMissingCounts
 * returns a fresh copy of those counts.
 */
package com.selnera.blocks.multiblock;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class AssemblyPattern {

	@FunctionalInterface
	public interface CellConsumer {
		void accept(Block block, int x, int y, int z);
	}

	private final long[] offsets;
	/** Offsets sorted for binary search. */
	private final long[] sorted;
	/**
	 * Maps a slot in sorted back to its cell index; offsets {5, 2} sort to {2, 5}, giving indices
	 * {1, 0}.
	 */
	private final int[] indices;

	private final Block[] blocks;
	private final Block[] alternatives;
	private final int[] variants;
	/**
	 * Entry v counts the non-center cells whose variant mask has bit v set.
	 */
	private final int[] missing;
	private final boolean rotatable;

	private AssemblyPattern(final Builder builder) {
		int count = builder.cells.size();

		offsets = new long[count];
		indices = new int[count];
		blocks = new Block[count];
		alternatives = new Block[count];
		variants = new int[count];
		missing = new int[builder.variantCount];
		rotatable = builder.rotatable;

		for(int i = 0; i < count; i++) {
			var cell = builder.cells.get(i);

			offsets[i] = cell.offset;
			blocks[i] = cell.block;
			alternatives[i] = cell.alternative;
			variants[i] = cell.variants;

			// Center cell is never counted as missing.
			if(cell.offset != 0L) {
				// Each pass clears the lowest set bit, so mask 0b101 increments entries 0 and 2.
				for(int mask = cell.variants; mask != 0; mask &= mask - 1) {
					missing[Integer.numberOfTrailingZeros(mask)]++;
				}
			}
		}

		sorted = offsets.clone();
		Arrays.sort(sorted);

		for(int i = 0; i < count; i++) {
			indices[Arrays.binarySearch(sorted, offsets[i])] = i;
		}
	}

	public int size() {
		return offsets.length;
	}

	public long getOffset(int cell) {
		return offsets[cell];
	}

	public Block getBlock(int cell) {
		return blocks[cell];
	}

	public int getVariantMask(int cell) {
		return variants[cell];
	}

	public int getVariantCount() {
		return missing.length;
	}

	public boolean isRotatable() {
		return rotatable;
	}

	public int[] createMissingCounts() {
		return missing.clone();
	}

	public int findCell(long offset) {
		int pos = Arrays.binarySearch(sorted, offset);
		// Returns -1 when no cell has this offset.
		return pos < 0 ? -1 : indices[pos];
	}

	public boolean matches(int cell, BlockState state) {
		Block block = state.getBlock();
		// With a null alternative, only the primary block matches.
		return block == blocks[cell] || block == alternatives[cell];
	}

	private record Cell(long offset, Block block, @Nullable Block alternative, int variants) {
	}

	public static final class Builder {

		private final ArrayList<Cell> cells = new ArrayList<>();
		private final int variantCount;
		private final boolean rotatable;

		public Builder(int variantCount, boolean rotatable) {
			this.variantCount = variantCount;
			this.rotatable = rotatable;
		}

		public void add(Block block, int x, int y, int z) {
			// Sets the low variantCount bits so the cell is in every variant; 3 variants give
			// 0b111.
			add(block, null, (1 << variantCount) - 1, x, y, z);
		}

		public void add(Block block, @Nullable Block alternative, int variants, int x, int y, int z) {
			// The offset (0, 0, 0) packs to 0L, which the constructor treats as the center.
			cells.add(new Cell(BlockPos.asLong(x, y, z), block, alternative, variants));
		}

		public AssemblyPattern build() {
			return new AssemblyPattern(this);
		}
	}
}
