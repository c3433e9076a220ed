/*
 * Draws six quads just outside the unit cube over a duct, in one of two modes fixed at
 * construction. With gauge set, every face shows the overlay texture except the face whose index
 * matches the gauge face read from the block state. Without it, every face shows the colour layer
 * tinted by the fluid colour. extract fills both values each frame, and setup binds them per face.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.FluidDuctGauge;
import com.selnera.tileentity.network.TileEntityFluidDuctNT;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * One slightly inflated unit cube over a paintable duct; each face either shows the overlay (or the gauge
 * on the gauge's face) or the colour layer tinted by the fluid colour.
 */
public class CubeDuctOverlayRenderer<T extends TileEntityFluidDuctNT> extends GemBER<T, CubeDuctOverlayRenderer.State> {

	private static final Surface COLOR = Surface.cutoutNoCull("hbm:textures/blocks/fluid_duct_paintable_color.png");
	private static final Surface OVERLAY = Surface.cutoutNoCull("hbm:textures/blocks/fluid_duct_paintable_overlay.png");
	private static final Surface GAUGE = Surface.cutoutNoCull("hbm:textures/blocks/pipe_gauge.png");

	// just outside the unit cube so the overlay draws over the base block
	private static final Geometry[] FACES = faces();

	/**
	 * Chooses which of the two bindings setup declares.
	 */
	private final boolean gauge;

	public CubeDuctOverlayRenderer(boolean gauge) {
		this.gauge = gauge;
	}

	private static Geometry[] faces() {
		// e pushes each face 0.002 outward, so the quads span -0.002 to 1.002.
		float e = 0.002F, a = -e, b = 1F + e;
		Geometry[] f = new Geometry[6];
		// Each face maps the full texture, with UV running from 0 to 1 across the quad.
		f[0] = Quads.named("cube_overlay_d").normal(0, -1, 0)            // down
				.vertex(a, a, a, 0, 0).vertex(b, a, a, 1, 0).vertex(b, a, b, 1, 1).vertex(a, a, b, 0, 1).build();
		f[1] = Quads.named("cube_overlay_u").normal(0, 1, 0)             // up
				.vertex(a, b, a, 0, 0).vertex(a, b, b, 0, 1).vertex(b, b, b, 1, 1).vertex(b, b, a, 1, 0).build();
		f[2] = Quads.named("cube_overlay_n").normal(0, 0, -1)            // north
				.vertex(b, b, a, 0, 0).vertex(b, a, a, 0, 1).vertex(a, a, a, 1, 1).vertex(a, b, a, 1, 0).build();
		f[3] = Quads.named("cube_overlay_s").normal(0, 0, 1)             // south
				.vertex(a, b, b, 0, 0).vertex(a, a, b, 0, 1).vertex(b, a, b, 1, 1).vertex(b, b, b, 1, 0).build();
		f[4] = Quads.named("cube_overlay_w").normal(-1, 0, 0)            // west
				.vertex(a, b, a, 0, 0).vertex(a, a, a, 0, 1).vertex(a, a, b, 1, 1).vertex(a, b, b, 1, 0).build();
		f[5] = Quads.named("cube_overlay_e").normal(1, 0, 0)             // east
				.vertex(b, b, b, 0, 0).vertex(b, a, b, 0, 1).vertex(b, a, a, 1, 1).vertex(b, b, a, 1, 0).build();
		return f;
	}

	protected void setup(Gem.Model<State> declaration) {
		for (int face = 0; face < 6; face++) {
			// A copy is needed because the lambda may capture only an effectively final local.
			int fi = face;
			// In gauge mode, skin swaps the surface per frame; otherwise the colour surface stays
			// and only the tint varies.
			Gem.Part<State> part = declaration.part(FACES[fi], gauge ? OVERLAY : COLOR);
			// Face indices follow Minecraft's Direction order down, up, north, south, west, east,
			// which is what the ordinal from extract is compared against.
			if (gauge) part.skin(s -> s.gaugeFace == fi ? GAUGE : OVERLAY);
			else part.tint(s -> s.color);
		}
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(T be, State s, float partialTicks, Vec3 camera) {
		BlockState bs = be.getBlockState();
		// Keeps the fluid's rgb and forces alpha opaque, e.g. 0x3366CC becomes 0xFF3366CC.
		s.color = 0xFF000000 | (be.getFluidType().getColor() & 0xFFFFFF);
		// A state without the GAUGE property gets -1, which matches no face.
		s.gaugeFace = bs.hasProperty(FluidDuctGauge.GAUGE)
				? bs.getValue(FluidDuctGauge.GAUGE).ordinal() : -1;
		// An ordinal beyond the number of directions also becomes -1.
		if (s.gaugeFace >= 0 && s.gaugeFace >= Direction.values().length) s.gaugeFace = -1;
	}

	public static class State extends CompatRenderState {
		public int color = 0xFFFFFFFF;
		public int gaugeFace = -1;
	}
}
