package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityCargoElevator;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

// Renders the cargo elevator. The base, the platform and the first piston and guide rows are
// declared as a part graph in setup; piston and guide rows beyond those are drawn one by one
// in submitUndeclared.
public final class CargoElevatorRenderer extends GemBER<TileEntityCargoElevator, CargoElevatorRenderer.State> {

	// number of piston and guide rows covered by the declared part graph
	private static final int DECLARED = 32;

	private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/machines/elevator.obj"));

	private static final Surface SURFACE = Surface.solid("hbm:textures/models/machines/elevator.png");

	// texture for the rows drawn outside the part graph
	private static final Identifier TEXTURE = Ids.of("hbm", "textures/models/machines/elevator.png");

	public static final class State extends CompatRenderState {

		int height;
		double extension;
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(final TileEntityCargoElevator te, final State state, final float partialTick, final Vec3 cameraPos) {

		state.height = te.height;

		// interpolated between ticks so the piston moves smoothly
		state.extension = te.prevExtension + (te.extension - te.prevExtension) * partialTick;
	}

	protected void setup(final Gem.Model<State> model) {

		final Gem.Part<State> root = model.offScreen().joint().translate(0.5F, 0, 0.5F);
		root.child(MODEL.part("Base"), SURFACE);

		final Gem.Part<State> platform = root.joint().slide(Gem.Axes.Y, state -> (float) state.extension);
		platform.child(MODEL.part("Platform"), SURFACE);

		final Geometry piston = MODEL.part("Piston");
		final Geometry guides = MODEL.part("Guides");

		for(int i = 0; i < DECLARED; i++) {
			final int row = i;
			// the declared graph covers rows 0..31 only; rows above that are drawn in submitUndeclared
			platform.child(piston, SURFACE).translate(0, -row, 0).visibleIf(state -> row < state.extension + 1);
			root.child(guides, SURFACE).translate(0, row, 0).visibleIf(state -> row <= state.height);
		}
	}

	@Override
	protected void submitUndeclared(final State state, final PoseStack pose, final SubmitSink sink, final CameraInfo camera) {

		// only the piston and guide rows from 32 upwards are left to draw here
		if(state.height < DECLARED) return;

		pose.pushPose();
		// This is the same half-block centring as the root joint in setup, so these rows line up
		// with the declared ones.
		pose.translate(0.5, 0, 0.5);

		// piston rows from 32 up to the extension, hanging below the platform
		pose.pushPose();
		pose.translate(0, state.extension - DECLARED, 0);
		// Each piston row sits one block lower, starting at the platform height minus 32, so row
		// 32 lines up with the declared row that hangs 32 below the platform. With extension 33.5
		// this draws rows 32, 33 and 34 at heights 1.5, 0.5 and -0.5.
		for(int extended = DECLARED; extended < state.extension + 1; extended++) {
			part(state, pose, sink, "Piston");
			pose.translate(0.0, -1.0, 0.0);
		}

		// Popping drops the piston offset, so the guide rows start again from the block origin
		// shifted to the column centre.
		pose.popPose();
		pose.translate(0.0, DECLARED, 0.0);
		// Guide rows run up to and including height, so height 40 draws rows 32 to 40 here, nine
		// rows, after the declared rows 0 to 31.
		for(int layer = DECLARED; layer <= state.height; layer++) {
			part(state, pose, sink, "Guides");
			pose.translate(0.0, 1.0, 0.0);
		}

		pose.popPose();
	}

	private static void part(final State state, final PoseStack pose, final SubmitSink sink, final String name) {
		sink.submitCustomGeometry(pose, CompatRenderTypes.entitySolid(TEXTURE),
				(last, buffer) -> MODEL.renderPart(name, last, buffer, state.lightCoords, OverlayTexture.NO_OVERLAY));
	}
}
