package com.selnera.entity.missile;

import net.minecraft.util.Mth;

/**
 * Where a missile's plumes are laid out around the hull, as offsets from
 * the hull centre rotated into world space.
 *
 * <p>Each lambda returns how many of the {@code double[12]} entries it wrote
 * as {@code x, y, z} triples; the caller hands that many to
 * {@link Missile#plume}.
 */
@FunctionalInterface
public interface PlumeLayout
{
	int offsets(float viewYaw, float viewPitch, byte padFacing, double[] out);

	/** A centred hull, one plume. */
	PlumeLayout SINGLE = (yaw, pitch, facing, out) -> {
		// Only the first triple is written; the caller reads just one because one is returned.
		out[0] = out[1] = out[2] = 0;
		return 1;
	};

	/** Four plumes ringing the hull. */
	PlumeLayout CROSS = (yaw, pitch, facing, out) -> {
		tilt(0, 0, 0.5, yaw, pitch, out);
		// The tilted axis is copied out first, because the set calls below overwrite out[0..2]
		// with it.
		double ax = out[0], ay = out[1], az = out[2];
		set(out, 0, ax, ay, az);
		set(out, 1, -az, ay, ax);
		set(out, 2, -ax, ay, -az);
		set(out, 3, az, ay, -ax);
		return 4;
	};

	/** Three plumes, the middle one centred; the row is turned by the pad's facing. */
	PlumeLayout TRIO = (yaw, pitch, facing, out) -> {
		// Facing 2, 3 and 4 turn the row by a quarter, three quarters and a half turn; any other
		// facing leaves it unturned.
		float dir = switch (facing) {
			case 2 -> -1.5707963267948966F;
			case 3 -> -4.71238898038469F;
			case 4 -> -3.141592653589793F;
			default -> 0F;
		};
		// The axis is a unit vector in the horizontal plane, rotated by dir before the tilt.
		tilt(Mth.sin(dir), 0, Mth.cos(dir), yaw, pitch, out);
		double ax = out[0], ay = out[1], az = out[2];
		set(out, 0, ax, ay, az);
		set(out, 1, 0, 0, 0);
		set(out, 2, -ax, -ay, -az);
		return 3;
	};

	private static void tilt(double x, double y, double z, float yaw, float pitch, double[] out)
	{
		// Yaw is shifted by a quarter turn before the rotation; both angles arrive in degrees.
		float yRad = (yaw + 90F) * 3.1415927F / 180F;
		float pRad = pitch * 3.1415927F / 180F;
		float cos = Mth.cos(yRad), sin = Mth.sin(yRad);
		double rx = x * cos + z * sin;
		double rz = z * cos - x * sin;
		cos = Mth.cos(pRad);
		sin = Mth.sin(pRad);
		double px = rx;
		double py = y * cos + rz * sin;
		double pz = rz * cos - y * sin;
		// Rotating back by the negated yaw leaves only the pitch tilt applied about the turned
		// axis.
		cos = Mth.cos(-yRad);
		sin = Mth.sin(-yRad);
		out[0] = px * cos + pz * sin;
		out[1] = py;
		out[2] = pz * cos - px * sin;
	}

	private static void set(double[] out, int plume, double x, double y, double z)
	{
		// Plume n fills out[3n..3n+2], so index 3 is the highest that fits twelve entries.
		out[3 * plume] = x;
		out[3 * plume + 1] = y;
		out[3 * plume + 2] = z;
	}
}
