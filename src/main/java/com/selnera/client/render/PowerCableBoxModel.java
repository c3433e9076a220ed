/*
 * Draws the power cable box from precomputed geometry. The static block builds a core box and six
 * arm boxes for every size and shape. meshKey reduces a block to its size, connection mask and the
 * shape derived from that mask. mesh picks which boxes to draw from shape and mask, and icon picks
 * a texture for each face: an end cap, straight, curve or junction.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.PowerCableBox;

import dev.golem.core.render.Disguises;
import dev.golem.core.render.gem.Geometry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Baked {@link Disguises.Look} for the power cable box: the six connection-shape models built
 * with {@link BoxDuctModel} (straight / elbows / junction), dressed in the cable face textures.
 */
public final class PowerCableBoxModel implements Disguises.Look {

    // Shape ordinals
    private static final int STRAIGHT_X = 0, STRAIGHT_Y = 1, STRAIGHT_Z = 2,
            JOINT = 3, JOINT_TB = 4, JOINT_SIDES = 5;
    // Texture ids: 0 straight, 1..4 curves, 5 junction, 6..10 end caps by cable size
    private static final String[] ICONS = {"straight", "curve_tl", "curve_tr", "curve_bl", "curve_br",
            "junction", "end_0", "end_1", "end_2", "end_3", "end_4"};

    /**
     * The indices are [size][shape][box][face]. Box 0 is the core and boxes 1..6 are arms in face
     * order. The static block replaces each innermost array with the one BoxDuctModel.box returns.
     */
    private static final Geometry[][][][] GEO = new Geometry[5][6][7][6];

    static {
        for (int size = 0; size < 5; size++) {
            // The cross section shrinks as size grows. Size 0 gives l=0.125 and u=0.875, 0.75
            // wide; size 4 gives l=0.375 and u=0.625, 0.25 wide.
            float l = size * 1 / 16f + 2 / 16f, u = 1 - l;
            for (int shape = 0; shape < 6; shape++) {
                // Straight shapes run the core across the whole block along their axis. Joints use
                // the centred l..u cube and rely on arms to reach the edges.
                float[] core = switch (shape) {
                    case STRAIGHT_X -> new float[]{0, l, l, 1, u, u};
                    case STRAIGHT_Y -> new float[]{l, 0, l, u, 1, u};
                    case STRAIGHT_Z -> new float[]{l, l, 0, u, u, 1};
                    default -> new float[]{l, l, l, u, u, u};
                };
                // STRAIGHT_Y and plain JOINT both fall to ROT_NONE.
                int[] rot = switch (shape) {
                    case STRAIGHT_X -> BoxDuctModel.ROT_STRAIGHT_X;
                    case STRAIGHT_Z -> BoxDuctModel.ROT_STRAIGHT_Z;
                    case JOINT_TB -> BoxDuctModel.ROT_CURVE_TB;
                    case JOINT_SIDES -> BoxDuctModel.ROT_CURVE_SIDES;
                    default -> BoxDuctModel.ROT_NONE;
                };
                GEO[size][shape][0] = BoxDuctModel.box("pcore_" + size + "_" + shape, core, rot);
                // Each arm runs from the block edge to the core face, listed in the same face
                // order that bit() uses. Arms are built for straight shapes too, although mesh
                // never draws them.
                float[][] arms = {
                        {l, 0, l, u, l, u}, // -Y
                        {l, u, l, u, 1, u}, // +Y
                        {l, l, 0, u, u, l}, // -Z
                        {l, l, u, u, u, 1}, // +Z
                        {0, l, l, l, u, u}, // -X
                        {u, l, l, 1, u, u}, // +X
                };
                for (int i = 0; i < 6; i++) {
                    GEO[size][shape][i + 1] = BoxDuctModel.box("parm_" + size + "_" + shape + "_" + i, arms[i], rot);
                }
            }
        }
    }

    private record Key(int size, int shape, int mask) {
    }

    @Override
    public Object meshKey(BlockGetter level, BlockPos pos, BlockState state) {
        // Any other block gives size 0 and mask 0, which shape() maps to JOINT.
        int size = state.getBlock() instanceof PowerCableBox block ? block.size : 0;
        int mask = state.getBlock() instanceof PowerCableBox ? PowerCableBox.connectionMask(state) : 0;
        return new Key(size, shape(mask), mask);
    }

    /**
     * The bits are NEG_Z 0x01, POS_Z 0x02, NEG_Y 0x04, POS_Y 0x08, NEG_X 0x10 and POS_X 0x20. 0x0F
     * covers the Z and Y bits, so a zero there means X only, even with a single X connection. 0x3C
     * and 0x33 do the same test for Z and Y.
     */
    private static int shape(int mask) {
        if ((mask & 0x0F) == 0 && mask > 0) return STRAIGHT_X;  // X only
        if ((mask & 0x3C) == 0 && mask > 0) return STRAIGHT_Z;  // Z only
        if ((mask & 0x33) == 0 && mask > 0) return STRAIGHT_Y;  // Y only
        // Same-axis pairs have already returned, so two bits here always span two axes. For
        // example, 0x24 (POS_X|NEG_Y) gives JOINT_TB, an X+Z pair gives JOINT_SIDES and a Y+Z pair
        // gives JOINT. Zero bits or three or more bits give JOINT.
        if (Integer.bitCount(mask) == 2) {
            boolean anyY = (mask & 0x0C) != 0, anyX = (mask & 0x30) != 0;
            if (anyY && anyX) return JOINT_TB;
            if (!anyY) return JOINT_SIDES;
            return JOINT;
        }
        return JOINT;
    }

    @Override
    public void mesh(Object key, Disguises.Meshes out) {
        Key k = (Key) key;
        for (int box = 0; box < 7; box++) {
            // Straight shapes, ordinals 0..2, draw only their full-length core. Joints add arm box
            // N only when the side bit for face N-1 is set.
            if (box > 0 && (k.shape() < 3 || (k.mask() & bit(box - 1)) == 0)) continue;
            for (int face = 0; face < 6; face++) {
                out.add(GEO[k.size()][k.shape()][box][face], "hbm:blocks/boxduct_cable_" + ICONS[icon(k, face)], -1);
            }
        }
    }

    @Override
    public boolean ambientOcclusion() {
        return false;
    }

    /** face index (0 -Y, 1 +Y, 2 -Z, 3 +Z, 4 -X, 5 +X) to side-mask bit */
    private static int bit(int face) {
        return switch (face) {
            case 0 -> NEG_Y;
            case 1 -> POS_Y;
            case 2 -> NEG_Z;
            case 3 -> POS_Z;
            case 4 -> NEG_X;
            default -> POS_X;
        };
    }

    private static final int NEG_X = 0x10, POS_X = 0x20, NEG_Y = 0x04, POS_Y = 0x08, NEG_Z = 0x01, POS_Z = 0x02;

    private static int icon(Key s, int face) {
        int mask = s.mask(), count = Integer.bitCount(mask);
        // The end caps follow the curve ids, so size 0 uses end_0 at index 6 and size 4 uses end_4
        // at index 10.
        int end = 6 + s.size();
        boolean pX = (mask & POS_X) != 0, nX = (mask & NEG_X) != 0,
                pY = (mask & POS_Y) != 0, nY = (mask & NEG_Y) != 0,
                pZ = (mask & POS_Z) != 0, nZ = (mask & NEG_Z) != 0;
        // In a straight run, the two faces on the run's axis get the size's end cap and the four
        // side faces get the straight texture.
        if ((mask & 0x0F) == 0 && mask > 0) return (face == 4 || face == 5) ? end : 0;
        if ((mask & 0x3C) == 0 && mask > 0) return (face == 2 || face == 3) ? end : 0;
        if ((mask & 0x33) == 0 && mask > 0) return (face == 0 || face == 1) ? end : 0;
        // Any face pointing at a connected side shows an end cap, whatever the shape.
        if ((face == 0 && nY) || (face == 1 && pY) || (face == 2 && nZ)
                || (face == 3 && pZ) || (face == 4 && nX) || (face == 5 && pX)) {
            return end;
        }
        if (count == 2) {
            // In an elbow, a face opposite a connection shows the straight texture. For
            // NEG_Y+POS_Z, face 1 and face 2 are handled here, faces 0 and 3 were end caps above,
            // and the next line gives -X curve_br and +X curve_bl.
            if ((face == 1 && nY) || (face == 0 && pY) || (face == 3 && nZ)
                    || (face == 2 && pZ) || (face == 5 && nX) || (face == 4 && pX)) {
                return 0;
            }
            if (nY && pZ) return face == 4 ? 4 : 3;
            if (nY && nZ) return face == 5 ? 4 : 3;
            if (nY && pX) return face == 3 ? 4 : 3;
            if (nY && nX) return face == 2 ? 4 : 3;
            if (pY && pZ) return face == 4 ? 2 : 1;
            if (pY && nZ) return face == 5 ? 2 : 1;
            if (pY && pX) return face == 3 ? 2 : 1;
            if (pY && nX) return face == 2 ? 2 : 1;
            // Horizontal X-Z elbows use one curve id for both remaining Y faces.
            if (pX && nZ) return 2;
            if (pX && pZ) return 4;
            if (nX && nZ) return 1;
            if (nX && pZ) return 3;
        }
        // All faces that are not connected get the junction texture when there are three or more
        // connections, or none.
        return 5;
    }
}
