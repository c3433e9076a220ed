/*
 * Places a lamp model and a ring of fading light rays using one shared matrix from orient, so the
 * declared model and the rays drawn in submitUndeclared line up for every facing. extract copies
 * only the block's facing into the state, and setup loads the mesh and binds the model's pose to
 * that facing.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.DemonLamp;
import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * The demon lamp in the Gem pipeline: the model is oriented by the block's FACING property, and
 * submitUndeclared draws the additive light rays around it.
 */
public class DemonLampRenderer extends GemBER<DemonLamp.TileEntityDemonLamp, DemonLampRenderer.State> {

	/** Render state carrying the lamp's facing. */
	public static class State extends CompatRenderState {
		/**
		 * Used until extract first reads the block's FACING value.
		 */
		public Direction facing = Direction.UP;
	}

	private WavefrontObj model;

	/** Centers on the block, turns the model's +y toward the facing, then drops it back by half a block. */
	private static Matrix4f orient(Direction dir) {
		Matrix4f m = new Matrix4f().translate(0.5f, 0.5f, 0.5f);
		switch(dir) {
			case DOWN -> { m.rotateX((float) Math.PI); }
			case UP -> {}
			// The Z turn is post-multiplied, so it acts first: +y goes to -y, then the X quarter
			// turn sends it to -z, which is north.
			case NORTH -> { m.rotateX((float) Math.PI * 0.5f).rotateZ((float) Math.PI); }
			case SOUTH -> { m.rotateX((float) Math.PI * 0.5f); }
			case WEST -> { m.rotateX((float) Math.PI * 0.5f).rotateZ((float) Math.PI * 0.5f); }
			case EAST -> { m.rotateX((float) Math.PI * 0.5f).rotateZ((float) Math.PI * 1.5f); }
		}
		// Applied in the turned frame, so the base lands on the face opposite the facing: UP ends
		// at (0.5, 0, 0.5), while DOWN flips y first and ends at (0.5, 1, 0.5).
		return m.translate(0f, -0.5f, 0f);
	}

	protected void setup(Gem.Model<State> m) {
		model = WavefrontObj.load(Ids.of("hbm", "models/blocks/demon_lamp.obj"));
		m.offScreen().viewDistance(256);
		m.joint()
			.pose(s -> orient(s.facing))
			.child(model.all(), Surface.solid("hbm:textures/models/machines/demon_lamp.png"));
	}

	@Override
	protected void submitUndeclared(State s, PoseStack poses, SubmitSink sink, CameraInfo camera) {
		poses.pushPose();
		// Same matrix as the declared model, so the rays follow its orientation.
		Poses.mulPose(poses, orient(s.facing));
		//two fans of 16 rays each, one sloping down and one up, fading out toward the far end
		sink.submitCustomGeometry(poses, CompatRenderTypes.additive(), (pose, buffer) -> {
			Vec3 nix = new Vec3(1, 0, 0);
			double r1 = 0.375d;
			double r2 = 15d;
			// With this packing, alpha 0.25 gives 63 (0x3F) and green 0.75 gives 191, so the inner
			// colour is 0x3F00BFFF and the outer one 0x0000BFFF.
			int a1 = argb(0.25f, 0f, 0.75f, 1f);
			int a2 = argb(0f, 0f, 0.75f, 1f);
			for(int ry = 0; ry < 2; ry++) {
				// The first fan runs from y 0.5 at the inner edge down to 0.0 at radius 15; the
				// second rises from 0.625 to 1.125.
				double h = ry == 0 ? -0.5d : 0.5d;
				for(int i = 0; i < 16; i++) {
					vertex(buffer, pose, nix.x * r1, 0.5d + ry * 0.125d, nix.z * r1, a1);
					vertex(buffer, pose, nix.x * r2, 0.5d + ry * 0.125d + h, nix.z * r2, a2);
					// Sixteen steps of pi/8 make a full turn, so each fan closes its circle and
					// the second starts where the first did.
					nix = nix.yRot((float) Math.PI / 8f);
					vertex(buffer, pose, nix.x * r2, 0.5d + ry * 0.125d + h, nix.z * r2, a2);
					vertex(buffer, pose, nix.x * r1, 0.5d + ry * 0.125d, nix.z * r1, a1);
				}
			}
		});
		poses.popPose();
	}

	private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, double x, double y, double z, int color) {
		Vertexes.color(buffer, pose, (float) x, (float) y, (float) z, color);
	}

	private static int argb(float alpha, float r, float g, float b) {
		return ((int) (alpha * 255f) << 24) | ((int) (r * 255f) << 16) | ((int) (g * 255f) << 8) | (int) (b * 255f);
	}

	@Override
	public State createRenderState() {
		return new State();
	}

	@Override
	public void extract(DemonLamp.TileEntityDemonLamp be, State s, float partialTick, Vec3 cameraPos) {
		s.facing = be.getBlockState().getValue(DemonLamp.FACING);
	}
}
