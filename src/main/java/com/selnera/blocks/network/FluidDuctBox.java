package com.selnera.blocks.network;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A square box duct of one of the {@link #MATERIALS}, in five sizes: size 0 is the widest, each
 * size narrower by a pixel on every side. Straight runs are a plain box; junctions a core with
 * arms.
 */
public class FluidDuctBox extends BlockFluidDuct {

    /** The box materials, by index. */
    public static final String[] MATERIALS = {"silver", "copper", "white"};

    /** Index into {@link #MATERIALS}; negative for ducts of no material, such as exhaust ducts. */
    public final int material;
    /** 0 (widest) to 4 (narrowest). */
    public final int size;

    public FluidDuctBox(BlockBehaviour.Properties properties, int material, int size) {
        super(properties);
        this.material = material;
        this.size = size;
    }

    /** The side flags as bits, from low to high: north, south, down, up, west, east. */
    public static int connectionMask(BlockState state) {
        return (state.getValue(EAST) ? 32 : 0)
                | (state.getValue(WEST) ? 16 : 0)
                | (state.getValue(UP) ? 8 : 0)
                | (state.getValue(DOWN) ? 4 : 0)
                | (state.getValue(SOUTH) ? 2 : 0)
                | (state.getValue(NORTH) ? 1 : 0);
    }

    /** The inset of the box from each face. */
    public float lower() {
        return 0.125F + size * 0.0625F;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        int mask = connectionMask(state);
        float lower = lower();
        float upper = 1F - lower;
        if (mask == 0) return Shapes.box(lower, lower, lower, upper, upper, upper);
        if ((mask & ~48) == 0) return Shapes.box(0, lower, lower, 1, upper, upper);
        if ((mask & ~12) == 0) return Shapes.box(lower, 0, lower, upper, 1, upper);
        if ((mask & ~3) == 0) return Shapes.box(lower, lower, 0, upper, upper, 1);
        VoxelShape shape = Shapes.box(lower, lower, lower, upper, upper, upper);
        if (state.getValue(EAST)) shape = Shapes.or(shape, Shapes.box(upper, lower, lower, 1, upper, upper));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Shapes.box(0, lower, lower, lower, upper, upper));
        if (state.getValue(UP)) shape = Shapes.or(shape, Shapes.box(lower, upper, lower, upper, 1, upper));
        if (state.getValue(DOWN)) shape = Shapes.or(shape, Shapes.box(lower, 0, lower, upper, lower, upper));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Shapes.box(lower, lower, upper, upper, upper, 1));
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Shapes.box(lower, lower, 0, upper, upper, lower));
        return shape;
    }
}
