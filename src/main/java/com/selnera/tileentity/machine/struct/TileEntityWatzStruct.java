/*
 * Defines the structure-formation core for the Watz, pairing a pattern built once at class load
 * with the watz multiblock it becomes. The pattern has a two-high cooler column over the core and
 * three layers of element and cooler pillars, walled in by tooled casings.
 */
package com.selnera.tileentity.machine.struct;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.machine.struct.StructPattern;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityWatzStruct extends TileEntityStructBase {
    private static final StructPattern PATTERN = buildPattern();

    public TileEntityWatzStruct(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STRUCT_WATZ_CORE.get(), pos, state);
    }

    @Override public StructPattern pattern() { return PATTERN; }
    @Override protected BlockMultiblockCore target() { return (BlockMultiblockCore) ModMachineBlocks.watz.get(); }

    private static StructPattern buildPattern() {
        StructPattern.Builder builder = StructPattern.builder();

        // Central cooler column above the core
        builder.addPillar(0, 1, 0, ModBlocks.watz_cooler, "watz_cooler_top", "watz_cooler_side");
        // No entry is added at offset (0, 0, 0); the cooler column covers only y 1 and 2 above it.
        builder.addPillar(0, 2, 0, ModBlocks.watz_cooler, "watz_cooler_top", "watz_cooler_side");

        // Ring maps are [x][z] offsets around the core
        int[][] elementRing = {{1, 0}, {2, 0}, {0, 1}, {0, 2}, {-1, 0}, {-2, 0},
                {0, -1}, {0, -2}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
        // The eight cooler offsets sit at (±2, ±1) and (±1, ±2), so they never overlap the twelve
        // element offsets or the casing wall.
        int[][] coolerRing = {{2, 1}, {2, -1}, {1, 2}, {-1, 2}, {-2, 1}, {-2, -1},
                {1, -2}, {-1, -2}};

        // Each of y = 0, 1 and 2 adds 12 element pillars, 8 cooler pillars and 16 casings. That
        // gives the whole pattern 3 × 36 + 2 = 110 positions.
        for (int y = 0; y < 3; y++) {
            for (int[] e : elementRing)
                builder.addPillar(e[0], y, e[1], ModBlocks.watz_element,
                        "watz_element_top", "watz_element_side");
            for (int[] c : coolerRing)
                builder.addPillar(c[0], y, c[1], ModBlocks.watz_cooler,
                        "watz_cooler_top", "watz_cooler_side");

            // Walls: three casings on each side at radius 3, plus the four corner casings at (±2, ±2)
            for (int i = -1; i < 2; i++) {
                casing(builder, 3, y, i);
                casing(builder, i, y, 3);
                casing(builder, -3, y, i);
                casing(builder, i, y, -3);
            }
            // These corners close the wall diagonally, since the side runs only span -1 to 1 at
            // radius 3.
            casing(builder, 2, y, 2);
            casing(builder, 2, y, -2);
            casing(builder, -2, y, 2);
            casing(builder, -2, y, -2);
        }
        return builder.build();
    }

    /**
     * Unlike the pillars, a casing cell uses add with a single name instead of separate top and
     * side names.
     */
    private static void casing(StructPattern.Builder builder, int x, int y, int z) {
        builder.add(x, y, z, ModMachineBlocks.watz_casing_tooled,
                "watz_casing_tooled");
    }
}
