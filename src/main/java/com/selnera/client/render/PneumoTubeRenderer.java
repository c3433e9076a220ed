package com.selnera.client.render;

import com.selnera.blocks.network.PneumoTube;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Pneumatic tube, gem frontend. A straight segment draws one full-length bar along its axis;
 *  otherwise the core and one bar per connected arm are drawn. Faces used for insertion,
 *  ejection or air get a collar and a textured head. */
public class PneumoTubeRenderer extends GemBER<TileEntityPneumoTube, PneumoTubeRenderState> {

	private static final String BASE = "hbm:textures/blocks/pneumatic_tube.png";
	private static final String STRAIGHT = "hbm:textures/blocks/pneumatic_tube_straight.png";
	private static final String IN = "hbm:textures/blocks/pneumatic_tube_in.png";
	private static final String OUT = "hbm:textures/blocks/pneumatic_tube_out.png";
	private static final String CONNECTOR = "hbm:textures/blocks/pneumatic_tube_connector.png";

	/**
	 * The tube spans 5/16 to 11/16, a 6/16 bar. The head bounds 4/16 to 12/16 make the nozzle
	 * wider than the tube.
	 */
	private static final double LOWER = 0.3125;
	private static final double UPPER = 0.6875;
	private static final double C_LOWER = 0.25;
	private static final double C_UPPER = 0.75;

	private static final int X_STRAIGHT = TubeBoxes.mask(Direction.EAST, Direction.WEST);
	private static final int Y_STRAIGHT = TubeBoxes.mask(Direction.UP, Direction.DOWN);
	private static final int Z_STRAIGHT = TubeBoxes.mask(Direction.NORTH, Direction.SOUTH);

	private static boolean straight(PneumoTubeRenderState s) {
		// Compressors and endpoints always draw the core and arms, even with exactly two opposite
		// arms.
		if (s.hasConnections) return false;
		// An exact match is required, so any third arm leaves the straight form.
		return s.arms == X_STRAIGHT || s.arms == Y_STRAIGHT || s.arms == Z_STRAIGHT;
	}

	private static boolean has(int arms, Direction dir) {
		// << binds tighter than &, so this tests the single bit for dir.
		return (arms & 1 << dir.ordinal()) != 0;
	}

	@Override
	protected void setup(Gem.Model<PneumoTubeRenderState> model) {
		Surface base = Surface.cutout(BASE);
		Surface straight = Surface.cutout(STRAIGHT);

		// Full-length centre bars, one per axis.
		model.part(TubeBoxes.box("pneumo_tube_straight_x", 0, LOWER, LOWER, 1, UPPER, UPPER,
				TubeBoxes.lateral(Direction.Axis.X), 0), straight).visibleIf(s -> !s.hasConnections && s.arms == X_STRAIGHT);
		model.part(TubeBoxes.box("pneumo_tube_straight_z", LOWER, LOWER, 0, UPPER, UPPER, 1,
				TubeBoxes.lateral(Direction.Axis.Z), TubeBoxes.mask(Direction.UP, Direction.DOWN)), straight).visibleIf(s -> !s.hasConnections && s.arms == Z_STRAIGHT);
		model.part(TubeBoxes.box("pneumo_tube_straight_y", LOWER, 0, LOWER, UPPER, 1, UPPER,
				TubeBoxes.lateral(Direction.Axis.Y), TubeBoxes.lateral(Direction.Axis.Y)), straight).visibleIf(s -> !s.hasConnections && s.arms == Y_STRAIGHT);

		// Core faces, drawn on every unconnected side of a non-straight tube.
		for (Direction dir : Direction.values()) {
			// A core face is drawn only where no arm covers that side, so the core and arm ends
			// never overlap.
			model.part(TubeBoxes.box("pneumo_tube_core_" + dir.getName(), LOWER, LOWER, LOWER, UPPER, UPPER, UPPER, 1 << dir.ordinal(), 0), base).visibleIf(s -> !straight(s) && !has(s.arms, dir));
		}

		// Arm bars from the core out to the block edge, one per connected side.
		for (Direction dir : Direction.values()) {
			// An arm runs from the core face (0.6875) to the block edge. Negative directions are
			// mirrored, for example WEST spans 0 to 0.3125.
			double[] b = armBounds(dir, LOWER, UPPER, UPPER, 1);
			model.part(TubeBoxes.box("pneumo_tube_arm_" + dir.getName(),
					b[0], b[1], b[2], b[3], b[4], b[5], TubeBoxes.lateral(dir.getAxis()), 0), base).visibleIf(s -> !straight(s) && has(s.arms, dir));
		}

		// Collar and nozzle head per side; the head is drawn with the insertion, ejection or
		// air-connector texture.
		for (Direction dir : Direction.values()) {
			// The collar fills 0.6875 to 0.75 between the core and the head. The head then covers
			// 0.75 to 1 at the wider head width.
			double[] collar = armBounds(dir, LOWER, UPPER, UPPER, C_UPPER);
			double[] head = armBounds(dir, C_LOWER, C_UPPER, C_UPPER, 1);
			Geometry collarBox = TubeBoxes.box("pneumo_tube_collar_" + dir.getName(),
					collar[0], collar[1], collar[2], collar[3], collar[4], collar[5],
					TubeBoxes.lateral(dir.getAxis()), 0);
			model.part(collarBox, base).visibleIf(s -> nozzle(s, dir));

			Geometry headBox = TubeBoxes.box("pneumo_tube_head_" + dir.getName(),
					head[0], head[1], head[2], head[3], head[4], head[5], 63, 0);
			int ordinal = dir.ordinal();
			// When insertion and ejection share a face, the IN and OUT heads are both visible. The
			// connector head shows only on air faces that are neither.
			model.part(headBox, Surface.cutout(IN)).visibleIf(s -> s.insertion == ordinal);
			model.part(headBox, Surface.cutout(OUT)).visibleIf(s -> s.ejection == ordinal);
			model.part(headBox, Surface.cutout(CONNECTOR))
					.visibleIf(s -> has(s.air, dir) && s.insertion != ordinal && s.ejection != ordinal);
		}
	}

	/** Whether the side carries a nozzle: it is the insertion or ejection side or has an air
	 *  connection. */
	private static boolean nozzle(PneumoTubeRenderState s, Direction dir) {
		return s.insertion == dir.ordinal() || s.ejection == dir.ordinal()
				|| has(s.air, dir);
	}

	/** Bounds of one arm piece: the {@code lo..hi} cube stretched along {@code dir} from plane
	 *  {@code a} to plane {@code b}, mirrored for negative directions. */
	private static double[] armBounds(Direction dir, double lo, double hi, double a, double b) {
		double[] min = {lo, lo, lo};
		double[] max = {hi, hi, hi};
		// Axis ordinals X, Y and Z (0, 1, 2) match the index order of min and max.
		int axis = dir.getAxis().ordinal();
		if (dir.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
			min[axis] = a;
			max[axis] = b;
		} else {
			// Mirroring about the block: for a = 0.6875 and b = 1, the range becomes 0 to 0.3125.
			min[axis] = 1 - b;
			max[axis] = 1 - a;
		}
		return new double[]{min[0], min[1], min[2], max[0], max[1], max[2]};
	}

	@Override
	public PneumoTubeRenderState createRenderState() {
		return new PneumoTubeRenderState();
	}

	@Override
	public void extract(TileEntityPneumoTube tube, PneumoTubeRenderState state, float partialTicks, Vec3 camera) {
		BlockState bs = tube.getBlockState();
		// A block other than PneumoTube has no arms, so all six core faces are drawn.
		state.arms = bs.getBlock() instanceof PneumoTube ? PneumoTube.faceMask(bs) : 0;
		state.insertion = tube.insertionDir == null ? -1 : tube.insertionDir.ordinal();
		state.ejection = tube.ejectionDir == null ? -1 : tube.ejectionDir.ordinal();
		// Only the six face bits are used.
		state.air = tube.airMask & 63;
		state.hasConnections = tube.isCompressor() || tube.isEndpoint();
	}
}
