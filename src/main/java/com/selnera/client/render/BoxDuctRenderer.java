/*
 * Draws a box duct as a core box plus up to six arm boxes, each built from six face quads whose
 * mesh, texture and tint are chosen per frame from a render state. extract reads size, material
 * and connection mask from the block, then derives the connection count, a shape class and the
 * tint. The lambdas declared in setup index the static GEO and SURF tables through that state, and
 * icon picks each face's texture.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.FluidDuctBox;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renders box ducts as a core box plus up to six arms, each face textured from a per-material icon set
 * chosen from the duct's connection mask.
 */
public class BoxDuctRenderer<T extends TileEntityFluidDuctNT> extends GemBER<T, BoxDuctRenderer.State> {

	/**
	 * Shape classes: the STRAIGHT values connect on one axis only, CURVE a y and z pair, CURVE_TB
	 * a y and x pair, CURVE_SIDES an x and z pair, JUNCTION anything else; setup shows arms only
	 * for values from CURVE up.
	 */
	private static final int SHAPES = 7, STRAIGHT_X = 0, STRAIGHT_Y = 1, STRAIGHT_Z = 2, CURVE = 3,
			JUNCTION = 4, CURVE_TB = 5, CURVE_SIDES = 6;

	// per-face UV rotation, indexed down, up, north, south, west, east
	static final int[] ROT_NONE = {0, 0, 0, 0, 0, 0},
			ROT_STRAIGHT_X = {1, 1, 2, 1, 0, 0},
			ROT_STRAIGHT_Z = {0, 0, 0, 0, 1, 2},
			ROT_CURVE_TB = {1, 1, 0, 0, 0, 0},
			ROT_CURVE_SIDES = {0, 0, 2, 1, 1, 2};

	// surface library
	private static final int STRAIGHT = 0, END = 1, CURVE_TL = 2, CURVE_TR = 3, CURVE_BL = 4, CURVE_BR = 5,
			JUNCTION_0 = 6; // 6..10 = junction_0..junction_4
	/**
	 * Order must match the index constants above, which icon returns as indices into this array.
	 */
	private static final String[] ICONS = {
			"straight", "end", "curve_tl", "curve_tr", "curve_bl", "curve_br",
			"junction_0", "junction_1", "junction_2", "junction_3", "junction_4"};
	/**
	 * extract tints index 2 by the fluid colour and falls back to index 3.
	 */
	private static final String[] MATERIALS = {"silver", "copper", "white", "exhaust"};

	// geometry[size 0..4][shape 0..6][part 0..6 (core, then six arms)][face] + [material][icon] surface library
	private static final Geometry[][][][] GEO = new Geometry[5][SHAPES][7][6];
	private static final Surface[][] SURF = new Surface[MATERIALS.length][ICONS.length];

	/**
	 * Declares seven parts (core, then one arm per direction), each with six faces; mesh and skin
	 * replace the placeholder geometry and surface from the state.
	 */
	protected void setup(Gem.Model<State> declaration) {
		for (int b = 0; b < 7; b++) {
			// Copies are needed because lambdas may capture only effectively final locals.
			int bi = b;
			for (int face = 0; face < 6; face++) {
				int fi = face;
				// The core is always shown; arm bi shows only for curve or junction shapes whose
				// mask holds direction bi-1, since straight cores already span the block along
				// their axis.
				declaration.part(GEO[0][JUNCTION][bi][fi], SURF[0][0])
						.mesh(s -> GEO[s.size][s.shape][bi][fi])
						.skin(s -> SURF[s.material][icon(s, fi)])
						.visibleIf(s -> bi == 0 || (s.shape >= CURVE && (s.mask & bit(bi - 1)) != 0))
						.tint(s -> s.color);
			}
		}
	}

	/**
	 * Mask bit for a direction in down, up, north, south, west, east order, e.g. north gives 1 and
	 * east gives 32; any other index gives 32.
	 */
	private static int bit(int dir) {
		return dir == 0 ? 4 : dir == 1 ? 8 : dir == 2 ? 1 : dir == 3 ? 2 : dir == 4 ? 16 : 32;
	}

	private static int icon(State s, int side) {
		int m = s.mask, c = s.count;
		boolean px = (m & 32) != 0, nx = (m & 16) != 0, py = (m & 8) != 0, ny = (m & 4) != 0, pz = (m & 2) != 0, nz = (m & 1) != 0;
		// Only x connections, one or both: the west and east faces show the open end; the next two
		// lines do the same for z and y.
		if ((m & 15) == 0 && m > 0) return (side == 4 || side == 5) ? END : STRAIGHT;
		if ((m & 60) == 0 && m > 0) return (side == 2 || side == 3) ? END : STRAIGHT;
		if ((m & 51) == 0 && m > 0) return (side == 0 || side == 1) ? END : STRAIGHT;
		if (c == 2) {
			// Faces towards a connection end and faces opposite one are straight, leaving two
			// faces per curve; e.g. for down plus south, west gets CURVE_BR and east gets
			// CURVE_BL.
			if ((side == 0 && ny) || (side == 1 && py) || (side == 2 && nz) || (side == 3 && pz) || (side == 4 && nx) || (side == 5 && px)) return END;
			if ((side == 1 && ny) || (side == 0 && py) || (side == 3 && nz) || (side == 2 && pz) || (side == 5 && nx) || (side == 4 && px)) return STRAIGHT;
			if (ny && pz) return (side == 4) ? CURVE_BR : CURVE_BL;
			if (ny && nz) return (side == 5) ? CURVE_BR : CURVE_BL;
			if (ny && px) return (side == 3) ? CURVE_BR : CURVE_BL;
			if (ny && nx) return (side == 2) ? CURVE_BR : CURVE_BL;
			if (py && pz) return (side == 4) ? CURVE_TR : CURVE_TL;
			if (py && nz) return (side == 5) ? CURVE_TR : CURVE_TL;
			if (py && px) return (side == 3) ? CURVE_TR : CURVE_TL;
			if (py && nx) return (side == 2) ? CURVE_TR : CURVE_TL;
			if (px && nz) return CURVE_TR;
			if (px && pz) return CURVE_BR;
			if (nx && nz) return CURVE_TL;
			if (nx && pz) return CURVE_BL;
		}
		// Reached only for an empty mask or three or more connections; sizes 0 to 4 give
		// junction_0 to junction_4.
		return JUNCTION_0 + s.size;
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(T be, State s, float partialTicks, Vec3 camera) {
		BlockState bs = be.getBlockState();
		// Blocks that are not FluidDuctBox render as size 0 with material 3; a negative material
		// also falls back to 3.
		FluidDuctBox bearer = bs.getBlock() instanceof FluidDuctBox ? (FluidDuctBox) bs.getBlock() : null;
		s.size = bearer == null ? 0 : bearer.size;
		s.material = bearer != null && bearer.material >= 0 ? bearer.material : 3;
		s.mask = FluidDuctBox.connectionMask(bs);
		s.count = Integer.bitCount(s.mask);
		int m = s.mask;
		// Mask 0 fails every m > 0 test and becomes JUNCTION.
		if ((m & 15) == 0 && m > 0) s.shape = STRAIGHT_X;
		else if ((m & 60) == 0 && m > 0) s.shape = STRAIGHT_Z;
		else if ((m & 51) == 0 && m > 0) s.shape = STRAIGHT_Y;
		else if (s.count == 2) {
			// E.g. down plus east (4|32) is CURVE_TB, north plus west (1|16) is CURVE_SIDES, up
			// plus south (8|2) is CURVE.
			boolean y = (m & 12) != 0;
			boolean hx = (m & 48) != 0;
			s.shape = y && hx ? CURVE_TB : (!y ? CURVE_SIDES : CURVE);
		} else {
			s.shape = JUNCTION;
		}
		int rgb = 0xFFFFFF;
		if (s.material == 2) {
			// white ducts take the fluid colour, lightened by a quarter towards white
			int col = be.getFluidType().getColor();
			int r = (col >> 16) & 0xFF, g = (col >> 8) & 0xFF, b = col & 0xFF;
			// Each channel moves a quarter of the way to 255 and is truncated: red 0 becomes 63,
			// red 200 becomes 213.
			rgb = ((int)(r + (255 - r) * 0.25)) << 16 | ((int)(g + (255 - g) * 0.25)) << 8 | ((int)(b + (255 - b) * 0.25));
		}
		s.color = 0xFF000000 | rgb;
	}

	/**
	 * Written by extract and read by setup's lambdas; mask uses the bit layout of bit, and color
	 * is opaque ARGB.
	 */
	public static class State extends CompatRenderState {
		public int size;
		public int material;
		public int shape;
		public int mask;
		public int count;
		public int color = 0xFFFFFFFF;
	}

	// core and arm bounds per size; junction cores are one step larger than the pipe
	static {
		// Pipe bounds shrink by 1/16 per size, from 0.125 to 0.875 at size 0 down to 0.375 to
		// 0.625 at size 4; junction cores sit 1/16 further out.
		for (int size = 0; size < 5; size++) {
			float lo = 0.125F + size * 0.0625F, hi = 1F - lo;
			float clo = 0.0625F + size * 0.0625F, chi = 1F - clo;
			for (int shape = 0; shape < SHAPES; shape++) {
				float[] core = shape == STRAIGHT_X ? new float[] {0, lo, lo, 1, hi, hi} :
						shape == STRAIGHT_Y ? new float[] {lo, 0, lo, hi, 1, hi} :
						shape == STRAIGHT_Z ? new float[] {lo, lo, 0, hi, hi, 1} :
						shape == JUNCTION ? new float[] {clo, clo, clo, chi, chi, chi} :
						new float[] {lo, lo, lo, hi, hi, hi};
				int[] rot = rotations(shape);
				GEO[size][shape][0] = box("core_" + size + "_" + shape, core, rot);
				// Arm b runs from block face b to the core, in the same direction order as bit.
				float[][] arm = {
						{lo, 0, lo, hi, shape == JUNCTION ? clo : lo, hi},
						{lo, shape == JUNCTION ? chi : hi, lo, hi, 1, hi},
						{lo, lo, 0, hi, hi, shape == JUNCTION ? clo : lo},
						{lo, lo, shape == JUNCTION ? chi : hi, hi, hi, 1},
						{0, lo, lo, shape == JUNCTION ? clo : lo, hi, hi},
						{shape == JUNCTION ? chi : hi, lo, lo, 1, hi, hi}};
				for (int b = 0; b < 6; b++) GEO[size][shape][b + 1] = box("arm_" + size + "_" + shape + "_" + b, arm[b], rot);
			}
		}
		for (int mI = 0; mI < MATERIALS.length; mI++) for (int i = 0; i < ICONS.length; i++) {
			SURF[mI][i] = Surface.cutoutNoCull("hbm:textures/blocks/boxduct_" + MATERIALS[mI] + "_" + ICONS[i] + ".png");
		}
	}

	private static int[] rotations(int shape) {
		return shape == STRAIGHT_X ? ROT_STRAIGHT_X : shape == STRAIGHT_Z ? ROT_STRAIGHT_Z :
				shape == CURVE_TB ? ROT_CURVE_TB : shape == CURVE_SIDES ? ROT_CURVE_SIDES : ROT_NONE;
	}

	/** Builds the six faces of an axis-aligned box, with UVs rotated per face as given by {@code rot}. */
	static Geometry[] box(String name, float[] b, int[] rot) {
		float x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
		// Face order down, up, north, south, west, east matches normal, dirName, the ROT tables
		// and the side indices used by icon.
		float[][][] corners = {
				{{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}},
				{{x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {x0, y1, z1}},
				{{x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}},
				{{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}},
				{{x0, y1, z1}, {x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}},
				{{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}}};
		float[][] normal = {
				{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
		String[] dirName = {"_d", "_u", "_n", "_s", "_w", "_e"};
		Geometry[] out = new Geometry[6];
		for (int face = 0; face < 6; face++) {
			Quads.Builder q = Quads.named(name + dirName[face])
					.normal(normal[face][0], normal[face][1], normal[face][2]);
			for (float[] c : corners[face]) {
				float[] uv = uv(face, rot[face], c[0], c[1], c[2], y0, y1);
				q.vertex(c[0], c[1], c[2], uv[0], uv[1]);
			}
			out[face] = q.build();
		}
		return out;
	}

	/** UV for a vertex of the given face; a non-zero rotation swaps the axes, using Y mirrored within the box. */
	private static float[] uv(int face, int rot, float x, float y, float z, float y0, float y1) {
		// Mirrors y within the box, so y0 maps to y1 and y1 maps to y0.
		float v = y0 + y1 - y;
		return switch (face) {
			// A face rotates only when its entry equals the value tested here: 1 for down, up,
			// south and west, 2 for north and east; e.g. a down vertex at x 0, z 1 with rotation 1
			// gets (0, 0).
			case 0 -> rot == 1 ? new float[] {1 - z, x} : new float[] {x, z};
			case 1 -> rot == 1 ? new float[] {z, 1 - x} : new float[] {x, z};
			case 2 -> rot == 2 ? new float[] {v, 1 - x} : new float[] {1 - x, 1 - y};
			case 3 -> rot == 1 ? new float[] {v, 1 - x} : new float[] {x, 1 - y};
			case 4 -> rot == 1 ? new float[] {v, 1 - z} : new float[] {z, 1 - y};
			default -> rot == 2 ? new float[] {v, 1 - z} : new float[] {1 - z, 1 - y};
		};
	}
}
