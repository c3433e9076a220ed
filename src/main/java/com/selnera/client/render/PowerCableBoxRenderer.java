/*
 * Draws a power cable box as a core plus up to six arms, choosing each part's mesh and face
 * texture from the block's connection mask. A static block precomputes every part's geometry for
 * five sizes and six shapes, plus one surface per texture name. extract reads size and mask from
 * the block state and classifies the mask into a shape. setup declares one part per arm and face,
 * whose mesh, skin and visibility are looked up from that state each frame. icon repeats extract's
 * single-axis mask tests, so the two must change together.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.PowerCableBox;
import com.selnera.tileentity.network.TileEntityCableBox;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PowerCableBoxRenderer extends GemBER<TileEntityCableBox, PowerCableBoxRenderer.State> {

    /**
     * Shape indices into GEO's second dimension; the three straight shapes stretch the core along
     * one axis, while JOINT and above draw a centred cube core with arms.
     */
    private static final int SHAPES = 6, STRAIGHT_X = 0, STRAIGHT_Y = 1, STRAIGHT_Z = 2, JOINT = 3,
            JOINT_TB = 4, JOINT_SIDES = 5;
    /**
     * Indices into ICONS and SURF; END_0 is the first of five end textures, and icon offsets it by
     * size.
     */
    private static final int STRAIGHT = 0, CURVE_TL = 1, CURVE_TR = 2, CURVE_BL = 3, CURVE_BR = 4, JUNCTION = 5, END_0 = 6;
    private static final String[] ICONS = {"straight", "curve_tl", "curve_tr", "curve_bl", "curve_br", "junction",
            "end_0", "end_1", "end_2", "end_3", "end_4"};

    // [size][shape][part][face]: part 0 is the core, parts 1..6 are the arms, one per connection direction.
    private static final Geometry[][][][] GEO = new Geometry[5][SHAPES][7][6];
    /**
     * One surface per ICONS entry, filled in the static block in the same order.
     */
    private static final Surface[] SURF = new Surface[ICONS.length];

    static {
        for (int s = 0; s < 5; s++) {
            // Inset from each block face: size 0 gives h = 0.125 (core spans 0.125..0.875), size 4
            // gives h = 0.375 (core spans 0.375..0.625).
            float h = 0.125F + s * 0.0625F;
            float lo = h, hi = 1.0F - h;
            for (int shape = 0; shape < SHAPES; shape++) {
                // Straight shapes run the core from 0 to 1 along their axis, so a through cable
                // needs no arms; the other shapes keep a centred cube.
                float[] core = switch (shape) {
                    case STRAIGHT_X -> new float[]{0.0F, lo, lo, 1.0F, hi, hi};
                    case STRAIGHT_Y -> new float[]{lo, 0.0F, lo, hi, 1.0F, hi};
                    case STRAIGHT_Z -> new float[]{lo, lo, 0.0F, hi, hi, 1.0F};
                    default -> new float[]{lo, lo, lo, hi, hi, hi};
                };
                int[] rot = switch (shape) {
                    case STRAIGHT_X -> BoxDuctRenderer.ROT_STRAIGHT_X;
                    case STRAIGHT_Z -> BoxDuctRenderer.ROT_STRAIGHT_Z;
                    case JOINT_TB -> BoxDuctRenderer.ROT_CURVE_TB;
                    case JOINT_SIDES -> BoxDuctRenderer.ROT_CURVE_SIDES;
                    default -> BoxDuctRenderer.ROT_NONE;
                };
                // box returns a Geometry array, which fills the whole face dimension of this part
                // slot.
                GEO[s][shape][0] = BoxDuctRenderer.box("pcore_" + s + "_" + shape, core, rot);
                // Arm boxes in the order -Y, +Y, -Z, +Z, -X, +X, each reaching from the core's
                // edge to the block face; bit maps these indices to mask bits.
                float[][] arms = {
                        {lo, 0.0F, lo, hi, lo, hi}, {lo, hi, lo, hi, 1.0F, hi},
                        {lo, lo, 0.0F, hi, hi, lo}, {lo, lo, hi, hi, hi, 1.0F},
                        {0.0F, lo, lo, lo, hi, hi}, {hi, lo, lo, 1.0F, hi, hi},
                };
                for (int i = 0; i < 6; i++) {
                    GEO[s][shape][i + 1] = BoxDuctRenderer.box("parm_" + s + "_" + shape + "_" + i, arms[i], rot);
                }
            }
        }

        for (int i = 0; i < ICONS.length; i++) {
            SURF[i] = Surface.cutoutNoCull("hbm:textures/blocks/boxduct_cable_" + ICONS[i] + ".png");
        }
    }

    /**
     * Declares 42 parts (7 parts times 6 faces); the size-0 JOINT geometry and first surface are
     * only defaults, replaced per state by mesh and skin. part and dir are copied into effectively
     * final locals so the lambdas can capture them.
     */
    protected void setup(Gem.Model<State> declaration) {
        for (int i = 0; i < 7; i++) {
            int part = i;
            for (int d = 0; d < 6; d++) {
                int dir = d;
                // The core always shows; an arm shows only for JOINT-family shapes whose mask has
                // that arm's bit set, so straight shapes draw the stretched core alone.
                declaration.part(GEO[0][JOINT][part][dir], SURF[0])
                        .mesh(s -> GEO[s.size][s.shape][part][dir])
                        .skin(s -> SURF[icon(s, dir)])
                        .visibleIf(s -> part == 0 || (s.shape >= JOINT && (s.mask & bit(part - 1)) != 0));
            }
        }
    }

    /**
     * Maps an arm index to its mask bit: -Y to 4, +Y to 8, -Z to 1, +Z to 2, -X to 16, +X to 32,
     * matching the flags decoded in icon.
     */
    private static int bit(int dir) {
        return switch (dir) {
            case 0 -> 1 << 2;
            case 1 -> 1 << 3;
            case 2 -> 1;
            case 3 -> 1 << 1;
            case 4 -> 1 << 4;
            default -> 1 << 5;
        };
    }

    private static int icon(State s, int side) {
        int m = s.mask, count = s.count, end = END_0 + s.size;
        boolean pX = (m & 32) != 0, nX = (m & 16) != 0, pY = (m & 8) != 0, nY = (m & 4) != 0, pZ = (m & 2) != 0, nZ = (m & 1) != 0;
        // Only X bits set (one connection or a through pair): faces 4 and 5 get end caps. The next
        // two tests do the same for Z and Y; m > 0 keeps an empty mask out.
        if ((m & (1 | 2 | 4 | 8)) == 0 && m > 0) return side == 4 || side == 5 ? end : STRAIGHT;
        if ((m & (4 | 8 | 16 | 32)) == 0 && m > 0) return side == 2 || side == 3 ? end : STRAIGHT;
        if ((m & (1 | 2 | 16 | 32)) == 0 && m > 0) return side == 0 || side == 1 ? end : STRAIGHT;
        // Outside the single-axis cases, a face pointing at a connected direction gets the
        // size-matched end cap.
        if (side == 0 && nY || side == 1 && pY || side == 2 && nZ || side == 3 && pZ || side == 4 && nX || side == 5 && pX) {
            return end;
        }
        // With two connections on different axes, a face opposite a connection shows straight and
        // the remaining faces get a curve. Example: nY and pZ (mask 6) caps faces 0 and 3, makes
        // faces 1 and 2 straight, then gives face 4 CURVE_BR and face 5 CURVE_BL.
        if (count == 2) {
            if (side == 1 && nY || side == 0 && pY || side == 3 && nZ || side == 2 && pZ || side == 5 && nX || side == 4 && pX) return STRAIGHT;
            if (nY && pZ) return side == 4 ? CURVE_BR : CURVE_BL;
            if (nY && nZ) return side == 5 ? CURVE_BR : CURVE_BL;
            if (nY && pX) return side == 3 ? CURVE_BR : CURVE_BL;
            if (nY && nX) return side == 2 ? CURVE_BR : CURVE_BL;
            if (pY && pZ) return side == 4 ? CURVE_TR : CURVE_TL;
            if (pY && nZ) return side == 5 ? CURVE_TR : CURVE_TL;
            if (pY && pX) return side == 3 ? CURVE_TR : CURVE_TL;
            if (pY && nX) return side == 2 ? CURVE_TR : CURVE_TL;
            // Horizontal pairs leave only the two Y faces, which share one curve texture.
            if (pX && nZ) return CURVE_TR;
            if (pX && pZ) return CURVE_BR;
            if (nX && nZ) return CURVE_TL;
            if (nX && pZ) return CURVE_BL;
        }
        // Reached by masks with three or more connections, and by an empty mask.
        return JUNCTION;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityCableBox be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        // Blocks other than PowerCableBox fall back to size 0 and an empty mask, which yields
        // JOINT with only the core visible.
        state.size = bs.getBlock() instanceof PowerCableBox box ? box.size : 0;
        state.mask = bs.getBlock() instanceof PowerCableBox ? PowerCableBox.connectionMask(bs) : 0;
        state.count = Integer.bitCount(state.mask);
        int mask = state.mask;
        // Same single-axis tests as icon: 0xF clears Z and Y bits (X only), 60 clears Y and X (Z
        // only), 51 clears Z and X (Y only).
        if ((mask & 0xF) == 0 && mask > 0) {
            state.shape = STRAIGHT_X;
        } else if ((mask & 60) == 0 && mask > 0) {
            state.shape = STRAIGHT_Z;
        } else if ((mask & 51) == 0 && mask > 0) {
            state.shape = STRAIGHT_Y;
        } else if (state.count == 2) {
            boolean anyY = (mask & 12) != 0;
            boolean anyX = (mask & 48) != 0;
            state.shape = anyY && anyX ? JOINT_TB : (!anyY ? JOINT_SIDES : JOINT);
        } else {
            state.shape = JOINT;
        }
    }

    /**
     * Per-frame snapshot: size indexes GEO's first dimension (five sizes), shape its second, mask
     * drives arm visibility and textures, and count caches the mask's bit count.
     */
    public static class State extends CompatRenderState {
        public int size, shape, mask, count;
    }
}
