/*
 * Keeps a shared pool of first-person particles, drifting spark streaks and lightning bolts, in
 * one static list. Each call to tick() advances every particle once and removes those whose alive
 * flag went false, unless frozen is set. Particles keep both previous and current positions, so a
 * Spark's render can interpolate with partialTicks. Spark.render builds a camera-facing quad and
 * passes it to quad, which writes its four vertices. Lightning builds two bolt trees through
 * CrucibleLightning when constructed.
 */
package com.selnera.client.crucible;

import com.selnera.physics.V3;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.Vertexes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * First-person particle pool holding sparks and lightning bolts; rendering emits CPU-built quads.
 */
public final class FirstPersonParticles {
	static final List<Particle> PARTICLES = new ArrayList<>();
	/** While set, {@link #tick()} leaves every particle untouched. */
	static boolean frozen;

	private FirstPersonParticles() {}

	static void tick() {
		if (frozen) return;
		// Removing through the iterator lets dead particles be dropped during the same pass
		// without a ConcurrentModificationException.
		Iterator<Particle> it = PARTICLES.iterator();
		while (it.hasNext()) {
			Particle p = it.next();
			p.tick();
			if (!p.alive) it.remove();
		}
	}

	abstract static class Particle {
		final Random rand = new Random();
		double posX, posY, posZ;
		double prevPosX, prevPosY, prevPosZ;
		double motionX, motionY, motionZ;
		int age;
		int maxAge;
		boolean alive = true;

		Particle(double x, double y, double z) {
			prevPosX = posX = x; prevPosY = posY = y; prevPosZ = posZ = z;
			// With f from nextFloat in [0,1), the divisor lies in [0.1, 1.0), so the default
			// lifetime runs from 40 ticks (f=0) down to 4 and leans short; f=0.5 gives 4/0.55,
			// which truncates to 7.
			maxAge = (int) (4.0f / (rand.nextFloat() * 0.9f + 0.1f));
		}

		abstract void tick();
	}

	static final class Spark extends Particle {
		final float stretch;
		final float scale;
		int timeUntilChange;
		final float amx, amy, amz; // extra velocity added to the position each tick

		Spark(float stretch, float scale, double x, double y, double z, float mx, float my, float mz) {
			super(x, y, z);
			this.stretch = stretch;
			this.scale = scale;
			// Each component of the starting drift lies in [-0.0075, 0.0075).
			motionX = (rand.nextFloat() - 0.5D) * 0.015D;
			motionY = (rand.nextFloat() - 0.5D) * 0.015D;
			motionZ = (rand.nextFloat() - 0.5D) * 0.015D;
			// Counts down 1 to 6 ticks before the drift direction is rerolled.
			timeUntilChange = rand.nextInt(6) + 1;
			amx = mx; amy = my; amz = mz;
		}

		/**
		 * Replaces the random lifetime and returns this, so it can be chained onto the
		 * constructor.
		 */
		Spark lifetime(int l) { maxAge = l; return this; }

		@Override
		void tick() {
			age++;
			timeUntilChange--;
			// The particle still moves on the tick it dies, and tick() drops it right after.
			if (age >= maxAge) alive = false;
			// Saving the old position before moving is what render interpolates from.
			prevPosX = posX; prevPosY = posY; prevPosZ = posZ;
			posX += motionX + amx;
			posY += motionY + amy;
			posZ += motionZ + amz;

			// Turns the drift to a random direction within a 30-degree cone around its current
			// one, keeping its speed. The constant amx/amy/amz push is not changed. A zero drift
			// has no direction to normalize, so a fresh random one is drawn instead.
			if (timeUntilChange == 0) {
				timeUntilChange = rand.nextInt(6) + 1;
				V3 am = new V3(motionX, motionY, motionZ);
				if (am.lengthSquared() != 0) {
					V3 r = CrucibleLightning.randVecInCone(am.normalize(), 30, rand).scale(am.length());
					motionX = r.x(); motionY = r.y(); motionZ = r.z();
				} else {
					motionX = (rand.nextFloat() - 0.5D) * 0.015D;
					motionY = (rand.nextFloat() - 0.5D) * 0.015D;
					motionZ = (rand.nextFloat() - 0.5D) * 0.015D;
				}
			}
		}

		/** Camera-facing streak quad, stretched along the particle's velocity. */
		void render(PoseStack.Pose pose, VertexConsumer buffer, V3 playerPos, float partialTicks, int color) {
			float lerpX = (float) (prevPosX + (posX - prevPosX) * partialTicks);
			float lerpY = (float) (prevPosY + (posY - prevPosY) * partialTicks);
			float lerpZ = (float) (prevPosZ + (posZ - prevPosZ) * partialTicks);
			// leading tip: current position advanced by the velocity
			float tipX = (float) (posX + motionX * partialTicks);
			float tipY = (float) (posY + motionY * partialTicks);
			float tipZ = (float) (posZ + motionZ * partialTicks);
			// The axis runs from the interpolated position to the leading tip, so its length
			// follows the drift speed.
			V3 axis = new V3(tipX, tipY, tipZ).subtract(lerpX, lerpY, lerpZ);
			V3 towards = new V3(tipX, tipY, tipZ).subtract(playerPos);
			// The cross product with the view ray gives a side vector perpendicular to both, so
			// the streak's width faces the camera. Each edge sits 0.5*scale out from the centre
			// line.
			V3 p1 = axis.crossProduct(towards).normalize().scale(0.5D * scale);
			V3 p2 = p1.scale(-1);
			p1 = p1.add(lerpX, lerpY, lerpZ);
			p2 = p2.add(lerpX, lerpY, lerpZ);
			// streak length is the velocity times stretch
			axis = axis.scale(stretch);
			// Vertices go base edge (u=1) then tip edge (u=0), in order around the quad.
			quad(pose, buffer, color,
					(float) p2.x(), (float) p2.y(), (float) p2.z(), 1, 0,
					(float) p1.x(), (float) p1.y(), (float) p1.z(), 1, 1,
					(float) (p1.x() + axis.x()), (float) (p1.y() + axis.y()), (float) (p1.z() + axis.z()), 0, 1,
					(float) (p2.x() + axis.x()), (float) (p2.y() + axis.y()), (float) (p2.z() + axis.z()), 0, 0);
		}
	}

	static final class Lightning extends Particle {
		final CrucibleLightning.Node node;
		final CrucibleLightning.Node thirdPersonNode;

		Lightning(long worldTime, RandomSource worldRand, double x, double y, double z) {
			// The world random only decides whether the bolt is reversed.
			this(worldTime, worldRand.nextBoolean(), x, y, z);
		}

		Lightning(long worldTime, boolean swap, double x, double y, double z) {
			super(x, y, z);
			CrucibleLightning.Info info = new CrucibleLightning.Info();
			info.randAmount = 0.03F;
			info.forkRandAmount = 5F;
			info.forkChance = 0.3F;
			info.forkLengthRandom = 2F;
			info.forkConeDegrees = 10F;
			V3 start = new V3(x, y, z);
			// Every bolt spans one unit along negative Z from the spawn point.
			V3 end = start.add(0, 0, -1);
			// swapping the endpoints reverses the bolt's direction
			if (swap) { V3 t = start; start = end; end = t; }
			node = CrucibleLightning.generate(worldTime, start, end, info);
			// Built from the same inputs as node, but with the extra true flag.
			thirdPersonNode = CrucibleLightning.generate(worldTime, start, end, info, true);
		}

		Lightning lifetime(int l) { maxAge = l; return this; }

		@Override
		void tick() {
			age++;
			// Uses > rather than >=, so with maxAge 3 the bolt dies at age 4, one tick later than
			// a Spark would.
			if (age > maxAge) alive = false;
		}

		/** Age rounded down to an even tick count, so the value changes every 2 ticks. */
		float shaderTime() {
			// Integer division drops odd ages, so age 5 gives 4.
			return (age / 2) * 2;
		}
	}

	static void quad(PoseStack.Pose pose, VertexConsumer buffer, int color,
			float x0, float y0, float z0, float u0, float v0,
			float x1, float y1, float z1, float u1, float v1,
			float x2, float y2, float z2, float u2, float v2,
			float x3, float y3, float z3, float u3, float v3) {
		int light = 15728880;
		int overlay = OverlayTexture.NO_OVERLAY;
		// Every vertex gets the same light, overlay and upward normal (0, 1, 0).
		Vertexes.vertex(buffer, pose, x0, y0, z0, color, u0, v0, overlay, light, 0, 1, 0);
		Vertexes.vertex(buffer, pose, x1, y1, z1, color, u1, v1, overlay, light, 0, 1, 0);
		Vertexes.vertex(buffer, pose, x2, y2, z2, color, u2, v2, overlay, light, 0, 1, 0);
		Vertexes.vertex(buffer, pose, x3, y3, z3, color, u3, v3, overlay, light, 0, 1, 0);
	}

	/** First particle in the pool, or null if the pool is empty. */
	static @Nullable Particle any() {
		return PARTICLES.isEmpty() ? null : PARTICLES.get(0);
	}
}
