/*
 * Renders a paintable pneumatic tube in two steps: extract copies the tile's camo block, overlay
 * flag and insertion and ejection directions into a State, and the parts declared once in setup
 * read that State to decide what is visible. When a camo block is set, the plain tube is hidden
 * and submitUndeclared draws the camo block with the state's light.
 */
package com.selnera.client.render;

import com.selnera.blocks.network.PneumoTubePaintableBlock;
import com.selnera.tileentity.network.TileEntityPneumoTubePaintable;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBlockRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Paintable pneumatic tube, gem frontend. Draws the plain full-cube tube with per-face
 *  insertion/ejection overlays, or the camo block when the tube is painted. */
public class PneumoTubePaintableRenderer
		extends GemBER<TileEntityPneumoTubePaintable, PneumoTubePaintableRenderer.State> {

	private static final String PLAIN = "hbm:textures/blocks/pneumatic_tube_paintable.png";
	private static final String OVERLAY = "hbm:textures/blocks/pneumatic_tube_paintable_overlay.png";
	private static final String OVERLAY_IN = "hbm:textures/blocks/pneumatic_tube_paintable_overlay_in.png";
	private static final String OVERLAY_OUT = "hbm:textures/blocks/pneumatic_tube_paintable_overlay_out.png";

	@Override
	protected void setup(Gem.Model<State> model) {
		model.part(TubeBoxes.box("pneumo_paintable_plain", 0, 0, 0, 1, 1, 1, 63, 0), Surface.cutout(PLAIN))
				.visibleIf(s -> !s.painted);
		for (Direction dir : Direction.values()) {
			int ordinal = dir.ordinal();
			// The mask 1 << ordinal keeps only this direction's bit, so UP (ordinal 1) gives 2.
			Geometry face = TubeBoxes.box("pneumo_paintable_overlay_" + dir.getName(), 0, 0, 0, 1, 1, 1,
					1 << ordinal, 0);
			// The three parts for one face never show together: the ejection check comes first, so
			// a face that is both insertion and ejection shows only OVERLAY_IN, and OVERLAY takes
			// every other face.
			model.part(face, Surface.cutout(OVERLAY_IN))
					.visibleIf(s -> s.overlay && s.ejection == ordinal);
			model.part(face, Surface.cutout(OVERLAY_OUT))
					.visibleIf(s -> s.overlay && s.insertion == ordinal && s.ejection != ordinal);
			model.part(face, Surface.cutout(OVERLAY))
					.visibleIf(s -> s.overlay && s.insertion != ordinal && s.ejection != ordinal);
		}
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(TileEntityPneumoTubePaintable tube, State state, float partialTicks, Vec3 camera) {
		BlockState own = tube.getBlockState();
		BlockState camo = tube.getCamo();
		// A painted tube hides the declared tube model and draws its camo block instead.
		state.painted = camo != null;
		state.camo.extract(camo);
		// Overlays are on unless the block is a paintable tube with its overlay property off.
		state.overlay = !(own.getBlock() instanceof PneumoTubePaintableBlock)
				|| own.getValue(PneumoTubePaintableBlock.OVERLAY);
		// A missing direction becomes -1, which matches no ordinal from 0 to 5, so no face gets
		// the in or out overlay for it.
		state.insertion = tube.insertionDir == null ? -1 : tube.insertionDir.ordinal();
		state.ejection = tube.ejectionDir == null ? -1 : tube.ejectionDir.ordinal();
	}

	@Override
	protected void submitUndeclared(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
		// Draws nothing unless a camo is set and its extracted state is not empty; the declared
		// parts cover the unpainted tube.
		if (!state.painted || state.camo.isEmpty()) return;
		sink.submitBlock(poseStack, state.camo, state.lightCoords, OverlayTexture.NO_OVERLAY);
	}

	public static final class State extends CompatRenderState {
		public final CompatBlockRenderState camo = new CompatBlockRenderState();
		boolean painted, overlay;
		/**
		 * Both start at -1, so a fresh State shows no insertion or ejection overlay before extract
		 * runs.
		 */
		int insertion = -1, ejection = -1;
	}
}
