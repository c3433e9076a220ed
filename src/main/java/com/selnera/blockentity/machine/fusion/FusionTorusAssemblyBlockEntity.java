package com.selnera.blockentity.machine.fusion;

import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.ReactorBlockData;
import com.selnera.blocks.multiblock.AssemblyPattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Auto-assembly block entity of the fusion torus. Its pattern is built from
 * {@link ReactorBlockData#TORUS_LAYOUT}; {@link #assemble} places the finished torus.
 */
public class FusionTorusAssemblyBlockEntity extends StructureAssemblyBlockEntity {

    public FusionTorusAssemblyBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.FUSION_TORUS_STRUCT.get(), pPos, pBlockState);
    }

    /** component kind → block, in the shared {@link ReactorBlockData#TORUS_LAYOUT} cell numbering. */
    private static net.minecraft.world.level.block.Block componentFor(int cell) {
        return switch (cell) {
            case 1 -> ModBlocks.FUSION_COMPONENT_BSCCO_WELDED.get();
            case 2 -> ModBlocks.FUSION_COMPONENT_BLANKET.get();
            // Every cell value other than 1 and 2 maps here, so a new layout code silently becomes
            // a motor.
            default -> ModBlocks.FUSION_COMPONENT_MOTOR.get();
        };
    }

    // ── requirement enumeration ───────────────────────────────────
    // The torus mirrors in height: the data only carries y 0..2, and y 3–4 repeat
    // layers 1 and 0.

    /** Walks every block of the structure, mapping each (x, y, z, cell) to the requirement consumer. */
    public static void forEachRequirement(AssemblyPattern.CellConsumer out) {
        var data = ReactorBlockData.TORUS_LAYOUT;
        // Offsets are taken from this centre, so with an odd width of 17 the centre is 8 and x
        // runs -8..8, matching the preview bounds.
        int centre = data[0].length / 2;
        for (int y = 0; y < 5; y++) {
            // Layers mirror in height: y 3 reads layer 1 and y 4 reads layer 0 (4 - y), so
            // TORUS_LAYOUT needs only layers 0..2.
            int[][] layer = data[y > 2 ? 4 - y : y];
            for (int x = 0; x < data[0].length; x++) {
                for (int z = 0; z < data[0][0].length; z++) {
                    int cell = layer[x][z];
                    // Cell 0 is empty space and adds no requirement; any other unknown cell maps
                    // to the motor in componentFor.
                    if (cell == 0) continue;
                    out.accept(componentFor(cell), x - centre, y, z - centre);
                }
            }
        }
    }

    /**
     * Holder class: the pattern is built once, lazily, on the first getPattern call rather than at
     * class load.
     */
    private static final class Pattern {
        private static final AssemblyPattern VALUE = build();

        private static AssemblyPattern build() {
            var builder = new AssemblyPattern.Builder(1, false);
            forEachRequirement((block, x, y, z) -> builder.add(block, x, y, z));
            return builder.build();
        }
    }

    @Override
    public AssemblyPattern getPattern() {
        return Pattern.VALUE;
    }

    @Override
    public AABB getPreviewBounds() {
        // Relative to the controller: x/z span -8..9, y -1..6.
        return new AABB(-8, -1, -8, 9, 6, 9);
    }

    @Override
    protected void assemble(int variant) {
        // The variant is ignored, and the torus is always placed facing north.
        ModBlocks.FUSION_TORUS.get().placeAssembled(level, worldPosition, Direction.NORTH);
    }
}
