package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.RBMKMiniPanelBase;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKDisplay;
import com.selnera.tileentity.machine.rbmk.RBMKColumn;
import com.selnera.tileentity.machine.rbmk.RBMKColumnType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * The RBMK display panel: one coloured square per column, rows of seven, with a level dot on top of
 * fuel and control columns.
 */
public final class RBMKDisplayRenderer extends GemBER<BlockEntityRBMKDisplay, RBMKDisplayRenderer.State> {

	private static final Identifier WHITE = Ids.of("hbm", "textures/models/misc/white.png");

	/** X offset of the grid in front of the panel face. */
	private static final float GRID_SIZE = 0.28125F;
	/** Half the width of a column square (3/64). */
	private static final float SQUARE_RADIUS = 0.046875F;
	/** The outer radius of the level dot (1/32). */
	private static final float CIRCLE_OUTER = 0.03125F;

	protected void setup(Gem.Model<State> declaration) {
		declaration.offScreen();
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(BlockEntityRBMKDisplay be, State state, float partial, Vec3 camera) {
		state.yaw = RBMKPanelRenderers.yaw(be.getBlockState().getValue(RBMKMiniPanelBase.FACING));
		// The copy keeps the state from seeing later edits to the block entity's array while the
		// frame is drawn; the columns themselves are shared.
		state.columns = be.columns.clone();
	}

	@Override
	protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
		// Nothing is drawn until extract has copied a column array into the state.
		if (state.columns == null) return;
		pose.pushPose();
		pose.translate(0.5, 0, 0.5);
		pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
		pose.translate(0, 0.5, 0);
		// Stretch the grid over the panel face around its vertical centre.
		pose.scale(1F, 1.75F / 1.53125F, 1.75F / 1.53125F);
		pose.translate(0, -0.5, 0);
		RBMKColumn[] columns = state.columns;
		// The array is captured in a local so the geometry lambda keeps using this frame's columns
		// even if the state is reused.
		sink.submitCustomGeometry(pose, CompatRenderTypes.entitySolid(WHITE), (last, buffer) -> grid(last, buffer, columns));
		pose.popPose();
	}

	/**
	 * Emits the column squares and level dots straight to the buffer, coloured per vertex on a white
	 * texture at full brightness.
	 */
	private static void grid(PoseStack.Pose pose, VertexConsumer buffer, RBMKColumn[] columns) {
		for (int i = 0; i < columns.length; i++) {
			RBMKColumn col = columns[i];
			// Empty grid positions leave a gap but keep their place in the row.
			if (col == null) continue;
			float kx = GRID_SIZE;
			// Rows of seven, top-down from 0.875 in steps of 1/8: index 9 lands in row 1 at y
			// 0.75, column 2 at z 0.125.
			float ky = -(i / 7) * 0.125F + 0.875F;
			float kz = -(i % 7) * 0.125F + 0.375F;
			// Dyed control columns show a flat colour; otherwise grey, tinted red by heat and
			// alternating brightness by column parity.
			int color;
			// Columns that are not control columns get -1, which skips the dye branch.
			short cc = col instanceof RBMKColumn.ControlColumn control ? control.color : (short) -1;
			if (cc >= 0) {
				int rgbValue = switch (cc) {
					case 0 -> 0xFF0000;
					case 1 -> 0xFFFF00;
					case 2 -> 0x008000;
					case 3 -> 0x0000FF;
					case 4 -> 0x8000FF;
					default -> 0xFFFFFF;
				};
				color = rgbValue | 0xFF_000000;
			} else {
				// A zero maxHeat reads as no heat instead of dividing by zero.
				double heat = col.maxHeat == 0D ? 0D : col.heat / col.maxHeat;
				// Even indices use base 0.65 and odd ones 0.70; at full heat red reaches 1.0 while
				// green and blue stay at base.
				double base = 0.65D + (i % 2) * 0.05D;
				color = rgb((float) (base + (1D - base) * heat), (float) base, (float) base);
			}
			// The indicator overrides both the dye and the heat colour.
			if (col.indicator > 0) color = rgb(1F, 1F, 0F); // indicator highlight

			// The square, facing +X.
			float square = SQUARE_RADIUS;
			vertex(buffer, pose, kx, ky + square, kz - square, color);
			vertex(buffer, pose, kx, ky + square, kz + square, color);
			vertex(buffer, pose, kx, ky - square, kz + square, color);
			vertex(buffer, pose, kx, ky - square, kz - square, color);

			// The casts below rely on FUEL and FUEL_SIM columns being FuelColumn and CONTROL and
			// CONTROL_AUTO columns being ControlColumn.
			if (col.type == RBMKColumnType.FUEL || col.type == RBMKColumnType.FUEL_SIM) {
				// Green dot, brighter with enrichment.
				float enrichment = (float) ((RBMKColumn.FuelColumn) col).enrichment;
				// The dot sits 0.01 in front of the square so the two do not z-fight. Enrichment 0
				// gives green 0.25 and enrichment 1 gives full green.
				dot(buffer, pose, kx + 0.01F, ky, kz, rgb(0F, 0.25F + enrichment * 0.75F, 0F));
			} else if (col.type == RBMKColumnType.CONTROL) {
				// Yellow dot scaled by the rod level.
				float level = (float) ((RBMKColumn.ControlColumn) col).level;
				dot(buffer, pose, kx + 0.01F, ky, kz, rgb(level, level, 0F));
			} else if (col.type == RBMKColumnType.CONTROL_AUTO) {
				// Magenta dot scaled by the rod level.
				float level = (float) ((RBMKColumn.ControlColumn) col).level;
				dot(buffer, pose, kx + 0.01F, ky, kz, rgb(level, 0F, level));
			}
		}
	}

	/** A small octagonal dot drawn as three quads. */
	private static void dot(VertexConsumer b, PoseStack.Pose p, float x, float y, float z, int c) {
		float oo = CIRCLE_OUTER;
		// This is the outer radius times cos 45° (0.03125 × 0.7071), so the diagonal points lie on
		// the same circle.
		float oi = 0.022097F;
		// There are twelve points, so three quads, and each quad reuses the top point or a
		// diagonal to cover the octagon.
		float[][] v = {
				{x, y + oo, z}, {x, y + oi, z + oi}, {x, y, z + oo}, {x, y - oi, z + oi},
				{x, y + oi, z - oi}, {x, y + oo, z}, {x, y - oi, z - oi}, {x, y, z - oo},
				{x, y + oo, z}, {x, y - oi, z + oi}, {x, y - oo, z}, {x, y - oi, z - oi}};
		for (float[] q : v) vertex(b, p, q[0], q[1], q[2], c);
	}

	/** Packs clamped channels into an opaque ARGB colour. */
	private static int rgb(float r, float g, float b) {
		// Channels are clamped to 0..1 before scaling, so a heat above maxHeat cannot spill into
		// the next byte.
		return 0xFF_000000
				| (int) (Math.max(0F, Math.min(1F, r)) * 255F) << 16
				| (int) (Math.max(0F, Math.min(1F, g)) * 255F) << 8
				| (int) (Math.max(0F, Math.min(1F, b)) * 255F);
	}

	private static void vertex(VertexConsumer b, PoseStack.Pose p, float x, float y, float z, int c) {
		Vertexes.vertex(b, p, x, y, z, c, 0F, 0F, OverlayTexture.NO_OVERLAY, 15728880 /* full brightness */, 1F, 0F, 0F);
	}

	public static final class State extends CompatRenderState {
		RBMKColumn[] columns;
		float yaw;

	}
}
