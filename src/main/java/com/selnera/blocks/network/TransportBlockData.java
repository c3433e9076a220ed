/*
 * Builds every selection and collision shape for boxed and pneumatic transport blocks once, when
 * the class loads, so a lookup is just array indexing by a six-bit side mask. The static block
 * fills the boxed tables for two junction margins and five thicknesses, then fills the pneumatic
 * tables. Collision shapes grow by adding one side stub to the shape of a smaller mask. Selection
 * shapes are single boxes stretched out to each connected face.
 */
package com.selnera.blocks.network;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// Shared data for conveyor and pneumatic blocks, mostly selection and collision
// boxes, all of which are immutable
public final class TransportBlockData {

    /**
     * Six packed colour ints, each with 0xFF as its top byte.
     */
    public static final int[] ROUTER_FACE_COLOURS = {0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00, 0xFF0080FF, 0xFF8000FF};

    /**
     * A full-footprint slab 2/8, or a quarter block, tall.
     */
    public static final VoxelShape CONVEYOR_SLAB = Shapes.box(0, 0, 0, 1, 2D / 8D, 1);
    public static final VoxelShape PARTITIONER_SHAPE = Shapes.box(0, 0, 0, 1, 0.75, 1);

    /**
     * Indexed as [requiredRoutes - 1][size][mask], with 2 × 5 rows of 64 shapes filled by
     * prepareBoxed.
     */
    public static final VoxelShape[][][] BOX_SELECTION = new VoxelShape[2][5][];
    public static final VoxelShape[][][] BOX_COLLISION = new VoxelShape[2][5][];

    /**
     * Bit n of the index is the side whose Direction ordinal is n, which is not the bit order of
     * the boxed tables.
     */
    public static final VoxelShape[] PNEUMATIC_SELECTION = new VoxelShape[64];
    public static final VoxelShape[] PNEUMATIC_COLLISION = new VoxelShape[64];

    static {
        for (int requiredRoutes = 1; requiredRoutes <= 2; requiredRoutes++) {
            for (int size = 0; size < 5; size++) {
                prepareBoxed(size, requiredRoutes);
            }
        }
        preparePneumatic();
    }

    private TransportBlockData() {
    }

    /**
     * size shrinks the body by one pixel per step. With size 0 the body spans 2/16 to 14/16, and
     * with size 4 it spans 6/16 to 10/16. The junction margin is requiredRoutes + size pixels, so
     * with requiredRoutes 1 and size 0 the junction spans 1/16 to 15/16.
     */
    private static void prepareBoxed(int size, int requiredRoutes) {
        double min = (2 + size) / 16D;
        double max = (14 - size) / 16D;

        double junctionMin = (requiredRoutes + size) / 16D;
        double junctionMax = (16 - requiredRoutes - size) / 16D;

        VoxelShape body = Shapes.box(min, min, min, max, max, max);
        VoxelShape junctionSelection = Shapes.box(junctionMin, junctionMin, junctionMin, junctionMax, junctionMax, junctionMax);

        VoxelShape alongX = Shapes.box(0, min, min, 1, max, max);
        VoxelShape alongY = Shapes.box(min, 0, min, max, 1, max);
        VoxelShape alongZ = Shapes.box(min, min, 0, max, max, 1);

        // Stub index, which is also the mask bit: 0 north (low z), 1 south, 2 down, 3 up, 4 west
        // (low x), 5 east.
        VoxelShape[] routes = new VoxelShape[] {
                Shapes.box(min, min, 0, max, max, min),
                Shapes.box(min, min, max, max, max, 1),
                Shapes.box(min, 0, min, max, min, max),
                Shapes.box(min, max, min, max, 1, max),
                Shapes.box(0, min, min, min, max, max),
                Shapes.box(max, min, min, 1, max, max)};

        VoxelShape[] collisions = new VoxelShape[64];
        collisions[0] = Shapes.empty();
        // Each mask reuses the shape of the mask without its lowest set bit. For example, 0b000101
        // is collisions[0b000100] joined with routes[0], and collisions[0b000100] is the down stub
        // alone.
        for (int combination = 1; combination < 64; combination++) {
            int route = Integer.lowestOneBit(combination);
            collisions[combination] = Shapes.joinUnoptimized(collisions[combination ^ route], routes[Integer.numberOfTrailingZeros(route)], BooleanOp.OR);
        }

        VoxelShape[] selection = new VoxelShape[64];
        VoxelShape[] collision = new VoxelShape[64];

        for (int combination = 0; combination < 64; combination++) {
            if (combination == 0) {
                selection[combination] = junctionSelection;
                collision[combination] = junctionSelection;
            } else if ((combination & 0b1111) == 0) {
                selection[combination] = alongX;
                collision[combination] = alongX;
            } else if ((combination & 0b110011) == 0) {
                selection[combination] = alongY;
                collision[combination] = alongY;
            } else if ((combination & 0b111100) == 0) {
                selection[combination] = alongZ;
                collision[combination] = alongZ;
            } else {
                // At this point the mask touches at least two axes. With exactly two bits set, the
                // box keeps the body bounds; with more, it uses the wider junction bounds.
                boolean singleRoute = Integer.bitCount(combination) == 2;
                double minCorner = singleRoute ? min : junctionMin;
                double maxCorner = singleRoute ? max : junctionMax;

                selection[combination] = Shapes.box(
                        (combination & 0b010000) != 0 ? 0 : minCorner,
                        (combination & 0b000100) != 0 ? 0 : minCorner,
                        (combination & 0b000001) != 0 ? 0 : minCorner,
                        (combination & 0b100000) != 0 ? 1 : maxCorner,
                        (combination & 0b001000) != 0 ? 1 : maxCorner,
                        (combination & 0b000010) != 0 ? 1 : maxCorner);
                // The stubs are joined unoptimised in the loop above and optimised only once here
                // for each stored shape.
                collision[combination] = Shapes.joinUnoptimized(singleRoute ? body : junctionSelection, collisions[combination], BooleanOp.OR).optimize();
            }
        }

        BOX_SELECTION[requiredRoutes - 1][size] = selection;
        BOX_COLLISION[requiredRoutes - 1][size] = collision;
    }

    private static void preparePneumatic() {
        double min = 5D / 16D;
        double max = 11D / 16D;

        VoxelShape body = Shapes.box(min, min, min, max, max, max);
        VoxelShape[] routes = new VoxelShape[6];
        routes[Direction.DOWN.ordinal()] = Shapes.box(min, 0, min, max, min, max);
        routes[Direction.UP.ordinal()] = Shapes.box(min, max, min, max, 1, max);
        routes[Direction.NORTH.ordinal()] = Shapes.box(min, min, 0, max, max, min);
        routes[Direction.SOUTH.ordinal()] = Shapes.box(min, min, max, max, max, 1);
        routes[Direction.WEST.ordinal()] = Shapes.box(0, min, min, min, max, max);
        routes[Direction.EAST.ordinal()] = Shapes.box(max, min, min, 1, max, max);

        // With no sides set, the tube is just the central cube from 5/16 to 11/16.
        PNEUMATIC_COLLISION[0] = body;
        for (int combination = 1; combination < 64; combination++) {
            // The highest set bit is removed here; the boxed tables remove the lowest. Either
            // choice gives the same union of stubs.
            int route = Integer.highestOneBit(combination);
            PNEUMATIC_COLLISION[combination] = Shapes.or(PNEUMATIC_COLLISION[combination ^ route], routes[Integer.numberOfTrailingZeros(route)]);
        }

        int westBit = 1 << Direction.WEST.ordinal();
        int downBit = 1 << Direction.DOWN.ordinal();
        int northBit = 1 << Direction.NORTH.ordinal();
        int eastBit = 1 << Direction.EAST.ordinal();
        int upBit = 1 << Direction.UP.ordinal();
        int southBit = 1 << Direction.SOUTH.ordinal();

        // For example, a mask with only the down and up bits gives 5/16 to 11/16 in x and z and 0
        // to 1 in y.
        for (int combination = 0; combination < 64; combination++) {
            PNEUMATIC_SELECTION[combination] = Shapes.box(
                    (combination & westBit) != 0 ? 0 : min,
                    (combination & downBit) != 0 ? 0 : min,
                    (combination & northBit) != 0 ? 0 : min,
                    (combination & eastBit) != 0 ? 1 : max,
                    (combination & upBit) != 0 ? 1 : max,
                    (combination & southBit) != 0 ? 1 : max);
        }
    }
}
