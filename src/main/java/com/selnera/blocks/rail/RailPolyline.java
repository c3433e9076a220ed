package com.selnera.blocks.rail;

import java.util.List;

import net.minecraft.world.phys.Vec3;

/// A piecewise linear track geometry: nodes stored as offsets from an origin, rotated once on construction.
final class RailPolyline {

    static final int X = 0, Y = 1, Z = 2;

    private final double[] offsets;

    /**
     * Rotation happens once here, so every later lookup is a plain array read with the origin
     * added.
     */
    RailPolyline(List<Vec3> nodes, float rotYRad) {
        // Three doubles per node, laid out x, y, z; a list of n nodes gives n - 1 links.
        offsets = new double[nodes.size() * 3];
        for (int i = 0; i < nodes.size(); i++) {
            Vec3 p = nodes.get(i).yRot(rotYRad);
            offsets[i * 3] = p.x;
            offsets[i * 3 + 1] = p.y;
            offsets[i * 3 + 2] = p.z;
        }
    }

    int links() {
        return offsets.length / 3 - 1;
    }

    double node(int index, int axis, double origin) {
        return origin + offsets[index * 3 + axis];
    }

    /// Closest-point parameter along the horizontal projection.
    double project(int link, double ox, double oz, double px, double pz) {
        double ax = node(link, X, ox), az = node(link, Z, oz);
        double dx = node(link + 1, X, ox) - ax, dz = node(link + 1, Z, oz) - az;
        // Divides by the squared horizontal link length, so two nodes at the same x and z give NaN
        // or infinity; callers clamp the result.
        return ((px - ax) * dx + (pz - az) * dz) / (dx * dx + dz * dz);
    }

    /// Interpolates (clamped) along one link.
    double along(int link, int axis, double origin, double t) {
        double a = node(link, axis, origin);
        double b = node(link + 1, axis, origin);
        // Outside 0..1 the parameter snaps to the nearer node instead of extrapolating past the
        // link.
        return t < 0 ? a : t > 1 ? b : a + (b - a) * t;
    }
}
