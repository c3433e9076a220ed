/*
 * Builds the model of a box-shaped fluid duct from its six-way connection mask. meshKey reads
 * size, material and mask from the block state and classifies the mask into one of seven shapes;
 * mesh then draws precomputed boxes for that size and shape, naming each face's texture through
 * icon. All geometry is built once in the static initializer, indexed by size 0 to 4, shape, box
 * and face.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.FluidDuctBox;

import dev.golem.core.render.Disguises;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Box duct model, built from a core box plus one arm box per connected direction.
 * Shapes: 0 X straight, 1 Y straight, 2 Z straight, 3 curve, 4 junction,
 * 5 curve between Y and X, 6 curve between X and Z. Each face's texture
 * orientation is rotated per shape.
 */
public final class BoxDuctModel implements Disguises.Look {
    // -------- shape bank --------
    private static final int SHAPES = 7, STRAIGHT_X = 0, STRAIGHT_Y = 1, STRAIGHT_Z = 2, CURVE = 3, JUNCTION = 4, CURVE_TB = 5, CURVE_SIDES = 6;
    /**
     * Equal size, material, shape and mask give equal keys; shape follows from mask but is stored
     * so mesh need not recompute it.
     */
    private record Key(int size, int material, int shape, int mask) {}
    /** Texture rotation per face (D,U,N,S,W,E): 0 default, 1 and 2 rotated orientations. */
    static final int[] ROT_NONE = new int[6];
    /**
     * uv acts on one value per face: down, up, south and west turn on 1, north and east on 2; any
     * other value keeps the default mapping, so each entry must use its face's value.
     */
    static final int[] ROT_STRAIGHT_X = {1, 1, 2, 1, 0, 0}, ROT_STRAIGHT_Z = {0, 0, 0, 0, 1, 2};
    static final int[] ROT_CURVE_TB = {1, 1, 0, 0, 0, 0}, ROT_CURVE_SIDES = {0, 0, 2, 1, 1, 2};
    private static final int STRAIGHT = 0, END = 1, CURVE_TL = 2, CURVE_TR = 3, CURVE_BL = 4, CURVE_BR = 5, JUNCTION_0 = 6;
    private static final String[] ICONS = {"straight", "end", "curve_tl", "curve_tr", "curve_bl", "curve_br", "junction_0", "junction_1", "junction_2", "junction_3", "junction_4"};
    private static final String[] MATERIALS = {"silver", "copper", "white", "exhaust"};
    private static final Geometry[][][][] GEO = new Geometry[5][SHAPES][7][6]; // [size][shape][box(0 core, 1-6 directional half)][face]
    static {
        for (int s = 0; s < 5; s++) {
            // The core is inset 0.125 plus 0.0625 per size, so size 0 spans 0.125 to 0.875 and
            // size 4 spans 0.375 to 0.625.
            float core = 0.125f + s * 0.0625f, cm = 1.0f - core;
            // Junction cores reach one 0.0625 step further out, 0.0625 to 0.9375 at size 0.
            float jr = 0.0625f + s * 0.0625f, jm = 1.0f - jr;
            for (int shape = 0; shape < SHAPES; shape++) {
                float[] c = switch (shape) {
                    case JUNCTION -> new float[]{jr, jr, jr, jm, jm, jm};
                    case CURVE, CURVE_TB, CURVE_SIDES -> new float[]{core, core, core, cm, cm, cm};
                    case STRAIGHT_Z -> new float[]{core, core, 0, cm, cm, 1};
                    case STRAIGHT_Y -> new float[]{core, 0, core, cm, 1, cm};
                    default -> new float[]{0, core, core, 1, cm, cm}; // X
                };
                int[] rot = rotations(shape);
                GEO[s][shape][0] = box("core_" + s + "_" + shape, c, rot);
                float arm = shape == JUNCTION ? jr : core, ae = 1.0f - arm; // the arm ends at the core's matching face
                // Stubs follow Direction order (down, up, north, south, west, east) and keep the
                // core's cross-section; mesh relies on this when passing b - 1 to bit.
                float[][] stubs = {{core, 0, core, cm, arm, cm}, {core, ae, core, cm, 1, cm}, {core, core, 0, cm, cm, arm},
                        {core, core, ae, cm, cm, 1}, {0, core, core, arm, cm, cm}, {ae, core, core, 1, cm, cm}};
                for (int f = 0; f < 6; f++) GEO[s][shape][f + 1] = box("arm_" + s + "_" + shape + "_" + f, stubs[f], rot);
            }
        }
    }
    private static int[] rotations(int shape) {
        return switch (shape) {
            case STRAIGHT_X -> ROT_STRAIGHT_X;
            case STRAIGHT_Z -> ROT_STRAIGHT_Z;
            case CURVE_TB -> ROT_CURVE_TB;
            case CURVE_SIDES -> ROT_CURVE_SIDES;
            default -> ROT_NONE;
        };
    }
    /**
     * Returns six quads in face order down, up, north, south, west, east, the same indices icon
     * and the rotation tables use.
     */
    static Geometry[] box(String name, float[] b, int[] rot) {
        float x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
        float[][][] v = { // per face, its four corners
                {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}}, // down
                {{x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {x0, y1, z1}}, // up
                {{x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}}, // north
                {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}}, // south
                {{x0, y1, z1}, {x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}}, // west
                {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}}}; // east
        float[][] n = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
        String[] suffix = {"_d", "_u", "_n", "_s", "_w", "_e"};
        Geometry[] faces = new Geometry[6];
        for (int f = 0; f < 6; f++) {
            Quads.Builder face = Quads.named(name + suffix[f]).normal(n[f][0], n[f][1], n[f][2]);
            for (float[] p : v[f]) {
                float[] uv = uv(f, rot[f], p[0], p[1], p[2], y0, y1);
                face.vertex(p[0], p[1], p[2], uv[0], uv[1]);
            }
            faces[f] = face.build();
        }
        return faces;
    }
    /** Raw atlas icon uvs for one corner of one face in a given orientation. */
    private static float[] uv(int face, int rot, float x, float y, float z, float y0, float y1) {
        // yn mirrors y within the box's height: with y0 0.125 and y1 0.875, a corner at y 0.125
        // gets 0.875, so rotated sides run u along height.
        float yn = y0 + y1 - y;
        return switch (face) {
            case 0 -> rot == 1 ? new float[]{1 - z, x} : new float[]{x, z};
            case 1 -> rot == 1 ? new float[]{z, 1 - x} : new float[]{x, z};
            case 2 -> rot == 2 ? new float[]{yn, 1 - x} : new float[]{1 - x, 1 - y};
            case 3 -> rot == 1 ? new float[]{yn, 1 - x} : new float[]{x, 1 - y};
            case 4 -> rot == 1 ? new float[]{yn, 1 - z} : new float[]{z, 1 - y};
            default -> rot == 2 ? new float[]{yn, 1 - z} : new float[]{1 - z, 1 - y};
        };
    }

    // -------- featurize & mesh --------
    public Object meshKey(BlockGetter level, BlockPos pos, BlockState state) {
        // A block that is not a FluidDuctBox gives size 0 and material 3; a negative material also
        // falls back to 3.
        FluidDuctBox duct = state.getBlock() instanceof FluidDuctBox d ? d : null;
        int size = duct == null ? 0 : duct.size;
        int material = duct == null || duct.material < 0 ? 3 : duct.material;
        int mask = FluidDuctBox.connectionMask(state); // bits from low to high: -Z,+Z,-Y,+Y,-X,+X
        return new Key(size, material, shape(mask), mask);
    }
    private static int shape(int mask) {
        // Bits on one axis only count as straight, including a single connection such as 0b100000
        // (+X alone); mask 0 fails all three tests and, like three or more connections, becomes
        // JUNCTION.
        if ((mask & 0b001111) == 0 && mask > 0) return STRAIGHT_X;
        if ((mask & 0b111100) == 0 && mask > 0) return STRAIGHT_Z;
        if ((mask & 0b110011) == 0 && mask > 0) return STRAIGHT_Y;
        // Two bits here lie on different axes, since same-axis pairs returned above; e.g. 0b001001
        // (+Y, -Z) has y true, x false and gives CURVE.
        if (Integer.bitCount(mask) == 2) {
            boolean y = (mask & 0b001100) != 0, x = (mask & 0b110000) != 0;
            return y && x ? CURVE_TB : y ? CURVE : CURVE_SIDES;
        }
        return JUNCTION;
    }
    public void mesh(Object key, Disguises.Meshes out) {
        Key k = (Key) key;
        int tint = k.material == 2 ? 0 : -1;
        // Box 0 is the core and boxes 1 to 6 are arms in Direction order, so b - 1 picks the mask
        // bit deciding each arm.
        for (int b = 0; b < 7; b++) {
            if (b > 0 && (k.shape < CURVE || (k.mask & bit(b - 1)) == 0)) continue; // non-straight shapes: only connected arms
            // Faces take their icon from the face index alone, so core and arms share one icon per
            // side; size must be 0 to 4 and material 0 to 3.
            for (int f = 0; f < 6; f++) out.add(GEO[k.size][k.shape][b][f], "hbm:blocks/boxduct_" + MATERIALS[k.material] + "_" + ICONS[icon(k, f)], tint);
        }
    }
    public boolean ambientOcclusion() { return false; }
    private static int bit(int direction) {
        return switch (direction) {  // DOWN,UP,NORTH,SOUTH,WEST,EAST (matches Direction ordinals)
            case 0 -> 1 << 2; // ny
            case 1 -> 1 << 3; // py
            case 2 -> 1 << 0; // nz
            case 3 -> 1 << 1; // pz
            case 4 -> 1 << 4; // nx
            default -> 1 << 5; // px
        };
    }
    /** Atlas icon index for one face of the given duct. */
    private static int icon(Key k, int side) {
        int mask = k.mask;
        int connections = Integer.bitCount(mask);
        boolean pX = (mask & (1 << 5)) != 0, nX = (mask & (1 << 4)) != 0, pY = (mask & (1 << 3)) != 0, nY = (mask & (1 << 2)) != 0, pZ = (mask & (1 << 1)) != 0, nZ = (mask & (1 << 0)) != 0;
        // Straight masks give END on the two faces along the axis and STRAIGHT on the four around
        // it.
        if ((mask & 0b001111) == 0 && mask > 0) return side == 4 || side == 5 ? END : STRAIGHT;
        if ((mask & 0b111100) == 0 && mask > 0) return side == 2 || side == 3 ? END : STRAIGHT;
        if ((mask & 0b110011) == 0 && mask > 0) return side == 0 || side == 1 ? END : STRAIGHT;
        if (connections == 2) {
            // On curves, a face toward a connection gets END and the face opposite gets STRAIGHT,
            // so only the two faces on the unconnected axis reach the cases below.
            if (side == 0 && nY || side == 1 && pY || side == 2 && nZ || side == 3 && pZ || side == 4 && nX || side == 5 && pX) return END;
            if (side == 1 && nY || side == 0 && pY || side == 3 && nZ || side == 2 && pZ || side == 5 && nX || side == 4 && pX) return STRAIGHT;
            // E.g. down and south connected leaves west (CURVE_BR) and east (CURVE_BL); X-Z pairs
            // leave up and down, which share one icon.
            if (nY && pZ) return side == 4 ? CURVE_BR : CURVE_BL;
            if (nY && nZ) return side == 5 ? CURVE_BR : CURVE_BL;
            if (nY && pX) return side == 3 ? CURVE_BR : CURVE_BL;
            if (nY && nX) return side == 2 ? CURVE_BR : CURVE_BL;
            if (pY && pZ) return side == 4 ? CURVE_TR : CURVE_TL;
            if (pY && nZ) return side == 5 ? CURVE_TR : CURVE_TL;
            if (pY && pX) return side == 3 ? CURVE_TR : CURVE_TL;
            if (pY && nX) return side == 2 ? CURVE_TR : CURVE_TL;
            if (pX && nZ) return CURVE_TR;
            if (pX && pZ) return CURVE_BR;
            if (nX && nZ) return CURVE_TL;
            if (nX && pZ) return CURVE_BL;
        }
        // Junctions and the empty mask use junction_0 to junction_4 by size: size 0 gives index 6,
        // size 4 gives 10, the last entry.
        return JUNCTION_0 + k.size;
    }
}
