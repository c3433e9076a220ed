package com.selnera.client.render;

import com.selnera.entity.effect.EntityNukeTorex;

import dev.golem.core.render.Billboards;

import java.util.Comparator;
import java.util.Random;

import net.minecraft.world.phys.Vec3;

/**
 * Back-to-front ordering and row packing for the torex's camera-facing
 * cloudlets and its initial flash.
 */
public final class TorexCloudletRenderData {

	private static final Comparator<EntityNukeTorex.Cloudlet> CLOUD_SORTER =
			(a, b) -> {
				// Farther cloudlets come first so translucent quads blend correctly over nearer
				// ones.
				int order = Double.compare(b.renderSortDistanceSq, a.renderSortDistanceSq);
				// Creation order breaks ties so equal distances keep a stable order between
				// frames.
				return order != 0 ? order : Long.compare(a.getCreationOrdinal(), b.getCreationOrdinal());
			};

	/// Packed full-bright light used for every row.
	private static final int FULLBRIGHT = 0x00F0_00F0;

	private TorexCloudletRenderData() {
	}

	/// Sort back-to-front from the camera position, ties by creation order.
	/// Skipped when neither the tick nor the camera position changed since the
	/// last sort.
	public static void sort(EntityNukeTorex torex, Vec3 camera) {
		// The camera is compared exactly with Double.compare, so any movement at all triggers a
		// re-sort.
		if (torex.lastRenderSortTick == torex.tickCount &&
				Double.compare(torex.lastRenderSortCameraX, camera.x) == 0 &&
				Double.compare(torex.lastRenderSortCameraY, camera.y) == 0 &&
				Double.compare(torex.lastRenderSortCameraZ, camera.z) == 0)
			return;
		// Compute each distance once instead of inside the comparator.
		for (EntityNukeTorex.Cloudlet cloudlet : torex.cloudlets) {
			double dx = camera.x - cloudlet.posX;
			double dy = camera.y - cloudlet.posY;
			double dz = camera.z - cloudlet.posZ;
			cloudlet.renderSortDistanceSq = dx * dx + dy * dy + dz * dz;
		}
		torex.cloudlets.sort(CLOUD_SORTER);
		torex.lastRenderSortTick = torex.tickCount;
		torex.lastRenderSortCameraX = camera.x;
		torex.lastRenderSortCameraY = camera.y;
		torex.lastRenderSortCameraZ = camera.z;
	}

	/// Pack the already sorted cloudlets.  Condensation uses a fixed 0.9
	/// brightness, other types 0.75 scaled by the cloudlet's color modifier;
	/// channels are clamped to 0..1.
	public static void write(EntityNukeTorex torex, float partial, Billboards.RowWriter writer) {
		for (EntityNukeTorex.Cloudlet c : torex.cloudlets) {
			float brightness = c.type == EntityNukeTorex.TorexType.CONDENSATION ? 0.90F : 0.75F * c.colorMod;
			writer.row(c.getInterpX(partial), c.getInterpY(partial), c.getInterpZ(partial), c.getScale(),
					channel(c.getInterpColor(0, partial), brightness),
					channel(c.getInterpColor(1, partial), brightness),
					channel(c.getInterpColor(2, partial), brightness),
					c.getAlpha(), FULLBRIGHT);
		}
	}

	/// Packs the initial flash, which fades out linearly over the first 100
	/// ticks.  Positions are seeded from the entity id so they stay stable.
	public static void writeFlare(EntityNukeTorex torex, float partialTicks, Billboards.RowWriter writer) {
		// At tick 100 alpha is already 0, so nothing is drawn from tick 101 onwards.
		if (torex.tickCount >= 101) return;
		// Partial ticks make the fade smooth; at tick 50 with partial 0.5, alpha is (100 - 50.5) /
		// 100 = 0.495.
		double lifetime = Math.min(torex.tickCount + partialTicks, 100.0F);
		float alpha = (float) ((100.0 - lifetime) / 100.0);
		// Seeding from the entity id gives the same three positions every frame, so the flash does
		// not jitter.
		Random random = new Random(torex.getId());
		for (int i = 0; i < 3; i++) {
			float x = (float) (random.nextGaussian() * 0.5 * torex.rollerSize);
			float y = (float) (random.nextGaussian() * 0.5 * torex.rollerSize);
			float z = (float) (random.nextGaussian() * 0.5 * torex.rollerSize);
			writer.row(torex.getX() + x, torex.getY() + y + torex.coreHeight, torex.getZ() + z,
					(float) (25.0 * torex.rollerSize), 1.0F, 1.0F, 1.0F, alpha, FULLBRIGHT);
		}
	}

	private static float channel(double color, float brightness) {
		// Brightness or color above 1 would otherwise overflow the channel, so the result is
		// clamped to 0..1.
		float packed = (float) color * brightness;
		return Math.max(0.0F, Math.min(1.0F, packed));
	}

}
