package com.selnera.blocks.machine.fusion;

import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fusion torus: a 15x15 ring five blocks tall around a central motor column, built by the
 * torus struct from {@link #layout}.
 */
public class MachineFusionTorus extends BlockMultiblockMachine implements IFluidConnectorBlockMK2 {

    /** Half the width of the torus; the grid runs from -RADIUS to RADIUS around the core. */
    private static final int RADIUS = 7;

    /**
     * The three lower layers of the torus as [layer][x][z] palette indices, centred on the core;
     * the two upper layers mirror layers 1 and 0. 0 is empty, 1 a welded BSCCO wall, 2 a blanket
     * and 3 the motor column in the middle.
     */
    public static final int[][][] layout = new int[3][2 * RADIUS + 1][2 * RADIUS + 1];

    static {
        for (int l = 0; l < 3; l++) {
            for (int x = -RADIUS; x <= RADIUS; x++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    double d = Math.sqrt(x * x + z * z);
                    int v = 0;
                    if (x == 0 && z == 0) {
                        v = 3;
                    } else if (l == 0) {
                        // The floor and the roof close the ring between its inner and outer wall.
                        if (d >= 2.5 && d < 7.5) v = 1;
                    } else if (d >= 2.5 && d < 7.5) {
                        // The walls of the ring, with the blanket between them.
                        v = d < 3.5 || d >= 6.5 ? 1 : 2;
                    }
                    layout[l][x + RADIUS][z + RADIUS] = v;
                }
            }
        }
    }

    public MachineFusionTorus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFusionTorus(pos, state);
    }

    @Override
    public int[] getDimensions() {
        return new int[] {4, 0, RADIUS, RADIUS, RADIUS, RADIUS};
    }

    @Override
    public int getOffset() {
        return RADIUS;
    }
}
