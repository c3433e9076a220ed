/*
 * Defines the block entity for a multiblock assembly: it supplies a fixed cell pattern, the facing
 * read from its block state and a preview box, and on assembly it passes placement to the machine
 * block. The pattern is built once, with each cell stored as a packed offset. visitCells and
 * cellPosition turn those cells into pattern coordinates and into world positions relative to this
 * entity's position and facing.
 */
package com.selnera.blockentity.machine;

import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.ICFStructBlock;
import com.selnera.blocks.multiblock.AssemblyPattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class ICFAssemblyBlockEntity extends StructureAssemblyBlockEntity {

    public ICFAssemblyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ICF_STRUCT.get(), pos, state);
    }

    // Reports each cell as (block, depth, flank, lift), undoing the axis mapping used when the pattern was built.
    public static void visitCells(AssemblyPattern.CellConsumer visitor) {
        AssemblyPattern pattern = Pattern.VALUE;
        for (int cell = 0; cell < pattern.size(); cell++) {
            long offset = pattern.getOffset(cell);
            visitor.accept(pattern.getBlock(cell), BlockPos.getZ(offset), BlockPos.getY(offset), -BlockPos.getX(offset));
        }
    }

    /**
     * Depth runs along the facing, lift along the facing's clockwise side, and flank straight up.
     * For example, facing north with depth 2, flank 3 and lift -8 gives the offset (-8, 3, -2).
     */
    public BlockPos cellPosition(Direction facing, int depth, int flank, int lift) {
        Direction side = facing.getClockWise();
        return worldPosition.offset(depth * facing.getStepX() + side.getStepX() * lift, flank, depth * facing.getStepZ() + side.getStepZ() * lift);
    }

    @Override public AssemblyPattern getPattern() { return Pattern.VALUE; }
    @Override public Direction getAssemblyFacing() { return getBlockState().getValue(ICFStructBlock.FACING); }
    @Override public AABB getPreviewBounds() { return new AABB(-9, -1, -9, 10, 7, 10); }
    @Override protected void assemble(int variant) {
        ModBlocks.MACHINE_ICF.get().placeAssembled(this.level, this.worldPosition, getAssemblyFacing());
    }

    /**
     * Because this is a nested holder class, the pattern is built on first use of getPattern or
     * visitCells rather than when the outer class loads.
     */
    private static final class Pattern {
        private static final AssemblyPattern VALUE = build();

        private static AssemblyPattern build() {
            var b = new AssemblyPattern.Builder(1, true);
            for (int lift = -8; lift <= 8; lift++) {
                for (int depth = -2; depth <= 2; depth++) {
                    for (int flank = 0; flank <= 5; flank++) {
                        Block block;
                        // Flank 0 takes only depths -1 to 1 and leaves the center cell (depth 0,
                        // lift 0) empty. Flank 3 at depth 0 is always welded vessel, so it is
                        // checked before the lift rule. Flanks 1 and 5 skip depth ±2. The
                        // remaining cells are welded within |lift| ≤ 2 and bolted beyond that.
                        if (flank == 0) { if (Math.abs(depth) > 1 || depth == 0 && lift == 0) continue; block = ModBlocks.ICF_COMPONENT.get(); }
                        else if (flank == 3 && depth == 0) block = ModBlocks.ICF_COMPONENT_VESSEL_WELDED.get();
                        else if ((flank == 1 || flank == 5) && Math.abs(depth) > 1) continue;
                        else block = Math.abs(lift) <= 2 ? ModBlocks.ICF_COMPONENT_VESSEL_WELDED.get() : ModBlocks.ICF_COMPONENT_STRUCTURE_BOLTED.get();
                        b.add(block, -lift, flank, depth);
                    }
                }
            }
            return b.build();
        }
    }
}
