package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.dfc.TileEntityCore;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import java.util.Random;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;

/**
 * The DFC core. {@code extract} snapshots {@code heat}/{@code color}/{@code meltdownTick},
 * the fill fraction, the game time and a random spark flag, and {@code submit}
 * draws the standby spheres, the energy orb or the meltdown flare from that state.
 */
public class CoreRenderer implements CompatBER<TileEntityCore, CoreRenderState> {

	/**
	 * Number of pulsing shells beyond the first; the loop is inclusive, so 17 shells are drawn
	 * around the orb's inner sphere.
	 */
	private static final int SHELLS = 16;
	private static final int FLARE_RAYS = 150;

	private final WavefrontObj sphere;
	private final WavefrontObj shell;

	public CoreRenderer() {
		this.sphere = WavefrontObj.load(Ids.of("hbm", "models/sphere_uv.obj"));
		this.shell = WavefrontObj.load(Ids.of("hbm", "models/sphere_ruv.obj"));
	}

	@Override
	public CoreRenderState createRenderState() {
		return new CoreRenderState();
	}

	public boolean shouldRenderOffScreen() {
		return true;
	}

	@Override
	public boolean shouldRender(TileEntityCore be, Vec3 cameraPosition) {
		return true;
	}

	public int getViewDistance() {
		return 256;
	}

	@Override
	public void extract(TileEntityCore be, CoreRenderState state, float partialTicks, Vec3 cameraPosition) {
		state.heat = be.heat;
		state.color = be.color;
		state.meltdownTick = be.meltdownTick >= 0; // the core counts down from MELTDOWN_TICKS; -1 is idle
		int max = be.tanks[0].getMaxFill() + be.tanks[1].getMaxFill();
		// The fraction covers both tanks together and stays in 0..1 while fills are within
		// capacity; an empty or zero-capacity pair gives 0 instead of dividing by zero.
		state.fill = max <= 0 ? 0F : (float) (be.tanks[0].getFill() + be.tanks[1].getFill()) / max;
		state.gameTime = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
		// Rolled once per extract, so roughly one frame in 50 shows the standby arcs; with no
		// level there is never a spark.
		state.spark = be.getLevel() != null && be.getLevel().getRandom().nextInt(50) == 0;
	}

	@Override
	public void submit(CoreRenderState s, PoseStack ps, SubmitSink col, CameraInfo camera) {
		ps.pushPose();
		ps.translate(0.5F, 0.5F, 0.5F);
		// Zero heat wins over the meltdown flag, so a core with no heat always shows standby even
		// if meltdownTick is set.
		if(s.heat == 0) {
			standby(s, ps, col);
		} else if(s.meltdownTick) {
			flare(s, ps, col);
		} else {
			orb(s, ps, col);
		}
		ps.popPose();
	}

	/** Inner and outer spheres and, when a spark was rolled, six lightning arcs. */
	private void standby(CoreRenderState s, PoseStack ps, SubmitSink col) {
		RenderType fill = CompatRenderTypes.lightning();

		ps.pushPose();
		// The second scale multiplies onto this one, so the outer sphere ends at 0.25 * 1.25 =
		// 0.3125 and the darker sphere encloses the lighter one.
		ps.scale(0.25F, 0.25F, 0.25F);
		submitSphere(ps, col, fill, sphere, 0xFF808080);
		ps.scale(1.25F, 1.25F, 1.25F);
		submitSphere(ps, col, fill, sphere, 0xFF1A1A1A);
		ps.popPose();

		if(!s.spark) return;
		// The seed changes every two game ticks, so the arc shapes hold for two ticks and then
		// jump.
		int side = (int) (s.gameTime / 2L);
		col.submitCustomGeometry(ps, CompatRenderTypes.dragonRays(), (pose, vc) -> {
			for(int i = 0; i < 3; i++) {
				// Offsets of 10000 per index give three distinct seeds per length, so the six arcs
				// differ from each other within one frame.
				arc(pose, vc, side + i * 10000, 1.5F, 0x00FFFF);
				arc(pose, vc, side * 2 + i * 10000, 3F, 0x00FFFF);
			}
		});
	}

	/** Energy orb: a sphere scaled with the fill plus pulsing shells around it. */
	private void orb(CoreRenderState s, PoseStack ps, SubmitSink col) {
		RenderType fill = CompatRenderTypes.lightning();
		int color = dim(s.color, 0.4F);

		ps.pushPose();
		// Fill 0 gives size 0.5 and fill 1 gives 5.0; with the 0.25 scale below the orb radius
		// runs from 0.125 to 1.25 model units.
		float size = 4.5F * s.fill + 0.5F;
		ps.scale(size, size, size);
		ps.scale(0.25F, 0.25F, 0.25F);
		submitSphere(ps, col, fill, shell, color);

		float pulse = pulse(s.gameTime, 0.1D);
		for(int i = 0; i <= SHELLS; i++) {
			ps.pushPose();
			// Shell i sits at 1 + 0.25i, and the pulse pushes inner shells out more: at pulse 1,
			// shell 0 reaches 3.5 while shell 16 reaches 5.5.
			float r = 1.0F + 0.25F * i + pulse * (20 - i) * 0.125F;
			ps.scale(r, r, r);
			submitSphere(ps, col, fill, shell, color);
			ps.popPose();
		}
		ps.popPose();
	}

	/** Meltdown flare: {@link #FLARE_RAYS} randomly rotated wedges around the core. */
	private void flare(CoreRenderState s, PoseStack ps, SubmitSink col) {
		int color = s.color;
		float gt = s.gameTime / 200.0F;
		float pulse = pulse(s.gameTime, 0.2D);

		ps.pushPose();
		float base = 0.875F + pulse * 0.125F;
		ps.scale(base, base, base);

		// A fixed seed keeps every ray's direction, length and width the same from frame to frame;
		// only the gt term on the last rotation moves them.
		Random rand = new Random(432L);
		for(int i = 0; i < FLARE_RAYS; i++) {
			// Rotations are never popped inside the loop, so each ray's orientation builds on all
			// the ones before it; reordering or isolating them changes the whole pattern.
			ps.mulPose(Axis.XP.rotationDegrees(rand.nextFloat() * 360.0F));
			ps.mulPose(Axis.YP.rotationDegrees(rand.nextFloat() * 360.0F));
			ps.mulPose(Axis.ZP.rotationDegrees(rand.nextFloat() * 360.0F));
			ps.mulPose(Axis.XP.rotationDegrees(rand.nextFloat() * 360.0F));
			ps.mulPose(Axis.YP.rotationDegrees(rand.nextFloat() * 360.0F));
			ps.mulPose(Axis.ZP.rotationDegrees(rand.nextFloat() * 360.0F + gt * 90.0F));

			// Length falls in 5..7 and width in 1..2 before the shrinking scale applies.
			float length = rand.nextFloat() * 2.0F + 5.0F;
			float width = rand.nextFloat() + 1.0F;
			col.submitCustomGeometry(ps, CompatRenderTypes.dragonRays(), (pose, vc) ->
					ray(pose, vc, color, length, width));

			/* Each following ray is drawn slightly smaller. */
			ps.scale(0.999F, 0.999F, 0.999F);
		}
		ps.popPose();
	}

	/**
	 * One flare wedge: three triangles from the origin to a triangular base at
	 * {@code length}, opaque at the tip and fully transparent at the base.
	 */
	private static void ray(PoseStack.Pose pose, VertexConsumer vc, int color, float length, float width) {
		// Tip is forced fully opaque while the base corners keep alpha 0, which gives the fade
		// from the core outward.
		int centre = 0xFF000000 | (color & 0xFFFFFF);
		int side = color & 0xFFFFFF;
		// The three base corners lie on a circle of radius width spaced 120 degrees apart (0.866
		// and 0.5 are sin and cos of 60 degrees).
		float ax = -0.866F * width;
		float az = -0.5F * width;
		float bx = 0.866F * width;
		float bz = -0.5F * width;
		float cz = width;
		triangle(pose, vc, centre, side, 0.0F, 0.0F, 0.0F, ax, length, az, bx, length, bz);
		triangle(pose, vc, centre, side, 0.0F, 0.0F, 0.0F, bx, length, bz, 0.0F, length, cz);
		triangle(pose, vc, centre, side, 0.0F, 0.0F, 0.0F, 0.0F, length, cz, ax, length, az);
	}

	/** The first corner gets {@code centre}, the other two get {@code side}. */
	private static void triangle(PoseStack.Pose pose, VertexConsumer vc, int centre, int side,
			float ax, float ay, float az, float bx, float by, float bz, float cx, float cy, float cz) {
		vertex(pose, vc, centre, ax, ay, az);
		vertex(pose, vc, side, bx, by, bz);
		vertex(pose, vc, side, cx, cy, cz);
	}

	/**
	 * Seeded lightning: a polyline walked from the origin along one random
	 * direction with random segment lengths, each segment a thin prism.
	 */
	private static void arc(PoseStack.Pose pose, VertexConsumer vc, int seed, float length, int color) {
		Random rand = new Random(seed);
		Vec3 dir = new Vec3(rand.nextDouble() - 0.5, rand.nextDouble() - 0.5, rand.nextDouble() - 0.5).normalize();
		double x = 0, y = 0, z = 0;
		// Between 5 and 14 segments; all go the same direction, so the arc is straight with uneven
		// joint spacing.
		int steps = 5 + rand.nextInt(10);
		for(int i = 0; i < steps; i++) {
			Vec3 next = dir.scale(length * rand.nextFloat());
			double nx = x + next.x, ny = y + next.y, nz = z + next.z;
			prism(pose, vc, color, (float) x, (float) y, (float) z,
					(float) nx, (float) ny, (float) nz, 0.02F);
			x = nx;
			y = ny;
			z = nz;
		}
	}

	/** A two-plane cross-section prism along {@code a→b}. */
	private static void prism(PoseStack.Pose pose, VertexConsumer vc, int color,
			float ax, float ay, float az, float bx, float by, float bz, float r) {
		int c = 0xFF000000 | (color & 0xFFFFFF);
		// Two perpendicular quads, offset along x and along z, make the prism visible from most
		// view angles without drawing full sides.
		quad(pose, vc, c, ax + r, ay, az, ax - r, ay, az, bx - r, by, bz, bx + r, by, bz);
		quad(pose, vc, c, ax, ay, az + r, ax, ay, az - r, bx, by, bz - r, bx, by, bz + r);
	}

	private static void quad(PoseStack.Pose pose, VertexConsumer vc, int color,
			float x1, float y1, float z1, float x2, float y2, float z2,
			float x3, float y3, float z3, float x4, float y4, float z4) {
		// Each quad is emitted as four triangles covering both windings, so it shows from either
		// side without relying on face culling.
		vertex(pose, vc, color, x1, y1, z1);
		vertex(pose, vc, color, x2, y2, z2);
		vertex(pose, vc, color, x3, y3, z3);
		vertex(pose, vc, color, x1, y1, z1);
		vertex(pose, vc, color, x3, y3, z3);
		vertex(pose, vc, color, x4, y4, z4);
		vertex(pose, vc, color, x1, y1, z1);
		vertex(pose, vc, color, x4, y4, z4);
		vertex(pose, vc, color, x3, y3, z3);
		vertex(pose, vc, color, x1, y1, z1);
		vertex(pose, vc, color, x3, y3, z3);
		vertex(pose, vc, color, x2, y2, z2);
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer vc, int color, float x, float y, float z) {
		Vertexes.color(vc, pose, x, y, z, color);
	}

	private static void submitSphere(PoseStack ps, SubmitSink col, RenderType type, WavefrontObj model, int color) {
		col.submitCustomGeometry(ps, type, (pose, vc) -> model.renderAllColor(pose, vc, color));
	}

	/** A smooth periodic curve over the game-time phase, mapped to 0..1. */
	private static float pulse(long gameTime, double freq) {
		// Reducing the phase modulo 2π keeps the trig input small as game time grows.
		double radians = (gameTime * freq) % (2.0D * Math.PI);
		double k = 0.8D;
		// With k = 0.8, f stays within about -1.16..1.16, so the returned value runs slightly
		// outside 0..1 at the peaks.
		float f = (float) (1.0D / k * Math.atan(k * Math.sin(radians) / (1.0D - k * Math.cos(radians))));
		return (f + 1.0F) / 2.0F;
	}

	private static int dim(int color, float factor) {
		int r = (int) (((color >> 16) & 0xFF) * factor);
		int g = (int) (((color >> 8) & 0xFF) * factor);
		int b = (int) ((color & 0xFF) * factor);
		// Each channel is truncated after scaling, and alpha is forced to full; any alpha in the
		// input is discarded.
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
