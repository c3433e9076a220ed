package com.selnera.client.crucible;

import com.selnera.physics.Box;
import com.selnera.physics.CollisionSource;
import com.selnera.physics.V3;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

/**
 * Cuts a mob's posed cubes in two along a plane: each cube's faces are clipped to both sides, each
 * cube the plane passes through gets a cap over the cut, and each side becomes a piece with a body
 * of its own, flung apart from the cut. Positions are relative to the mob.
 */
final class MobCutter {
    /** Floats of a cube: six quads of four corners of x, y, z, u, v. */
    private static final int CUBE_FLOATS = 120;

    private MobCutter() {}

    /** A corner of the mesh: where it is and its texture coordinates. */
    record Vertex(V3 pos, float u, float v) {
        Vertex lerp(Vertex o, double t) {
            return new Vertex(pos.add(o.pos.subtract(pos).scale(t)), (float) (u + (o.u - u) * t), (float) (v + (o.v - v) * t));
        }
    }

    record Triangle(Vertex p1, Vertex p2, Vertex p3) {}

    /** Triangles as drawn: positions, three indices a triangle, and two texture coordinates an index. */
    static final class VertexData {
        final V3[] positions;
        final int[] positionIndices;
        final float[] texCoords;

        VertexData(List<Triangle> triangles, V3 offset) {
            positions = new V3[triangles.size() * 3];
            positionIndices = new int[positions.length];
            texCoords = new float[positions.length * 2];
            int i = 0;
            for (Triangle t : triangles) {
                for (Vertex v : new Vertex[] {t.p1(), t.p2(), t.p3()}) {
                    positions[i] = v.pos().subtract(offset);
                    positionIndices[i] = i;
                    texCoords[i * 2] = v.u();
                    texCoords[i * 2 + 1] = v.v();
                    i++;
                }
            }
        }
    }

    /** One cube's share of a piece: its clipped faces and, where the cut ran through it, its cap. */
    static final class Part {
        final VertexData data;
        final @Nullable VertexData cap;
        final boolean flip;

        Part(VertexData data, @Nullable VertexData cap, boolean flip) {
            this.data = data;
            this.cap = cap;
            this.flip = flip;
        }
    }

    record Piece(Body body, List<Part> parts) {}

    record Result(List<Piece> pieces, List<Triangle> capTriangles) {}

    /**
     * Cuts along the plane {@code n . p = d}, with {@code n = aux[0..2]} and {@code d = aux[3]}, at the
     * mob's position ({@code ex}, {@code ey}, {@code ez}); the pieces collide with the boxes the
     * source gives.
     */
    static Result cut(List<float[]> cubes, float[] aux, double ex, double ey, double ez, CollisionSource collisions) {
        V3 normal = new V3(aux[0], aux[1], aux[2]).normalize();
        double d = aux[3];
        List<List<Triangle>> above = new ArrayList<>(), below = new ArrayList<>();
        List<List<Triangle>> caps = new ArrayList<>();
        List<Triangle> allCaps = new ArrayList<>();
        for (float[] cube : cubes) {
            if (cube.length < CUBE_FLOATS) continue;
            List<Triangle> up = new ArrayList<>(), down = new ArrayList<>();
            List<V3> section = new ArrayList<>();
            for (int q = 0; q < 6; q++) {
                Vertex[] quad = new Vertex[4];
                for (int c = 0; c < 4; c++) {
                    int o = (q * 4 + c) * 5;
                    quad[c] = new Vertex(new V3(cube[o], cube[o + 1], cube[o + 2]), cube[o + 3], cube[o + 4]);
                }
                clip(quad, normal, d, true, up, section);
                clip(quad, normal, d, false, down, null);
            }
            List<Triangle> cap = cap(section, normal);
            above.add(up);
            below.add(down);
            caps.add(cap);
            allCaps.addAll(cap);
        }
        List<Piece> pieces = new ArrayList<>(2);
        addPiece(pieces, above, caps, false, normal.scale(0.15), ex, ey, ez, collisions);
        addPiece(pieces, below, caps, true, normal.scale(-0.15), ex, ey, ez, collisions);
        return new Result(pieces, allCaps);
    }

    private static void addPiece(List<Piece> pieces, List<List<Triangle>> side, List<List<Triangle>> caps, boolean flip,
                                 V3 push, double ex, double ey, double ez, CollisionSource collisions) {
        V3 sum = V3.ZERO;
        int count = 0;
        for (List<Triangle> triangles : side) {
            for (Triangle t : triangles) {
                sum = sum.add(t.p1().pos()).add(t.p2().pos()).add(t.p3().pos());
                count += 3;
            }
        }
        if (count == 0) return;
        V3 centroid = sum.scale(1.0 / count);
        List<Part> parts = new ArrayList<>();
        for (int i = 0; i < side.size(); i++) {
            if (side.get(i).isEmpty()) continue;
            List<Triangle> cap = caps.get(i);
            parts.add(new Part(new VertexData(side.get(i), centroid), cap.isEmpty() ? null : new VertexData(cap, centroid), flip));
        }
        pieces.add(new Piece(new Body(centroid.add(ex, ey, ez), push.add(0, 0.2, 0), collisions), parts));
    }

    /**
     * Clips the quad to one side of the plane and adds it as triangles; points where its edges
     * cross the plane go to {@code section}.
     */
    private static void clip(Vertex[] quad, V3 normal, double d, boolean keepAbove, List<Triangle> out, @Nullable List<V3> section) {
        List<Vertex> kept = new ArrayList<>(6);
        for (int i = 0; i < quad.length; i++) {
            Vertex a = quad[i], b = quad[(i + 1) % quad.length];
            double da = normal.dotProduct(a.pos()) - d, db = normal.dotProduct(b.pos()) - d;
            boolean inA = keepAbove ? da >= 0 : da < 0;
            boolean inB = keepAbove ? db >= 0 : db < 0;
            if (inA) kept.add(a);
            if (inA != inB) {
                Vertex cross = a.lerp(b, da / (da - db));
                kept.add(cross);
                if (section != null) section.add(cross.pos());
            }
        }
        for (int i = 1; i + 1 < kept.size(); i++) out.add(new Triangle(kept.get(0), kept.get(i), kept.get(i + 1)));
    }

    /** The cut face of one cube: the convex polygon of its crossing points, fanned, mapped once over. */
    private static List<Triangle> cap(List<V3> points, V3 normal) {
        List<Triangle> out = new ArrayList<>();
        if (points.size() < 3) return out;
        V3 centre = V3.ZERO;
        for (V3 p : points) centre = centre.add(p);
        V3 c = centre.scale(1.0 / points.size());
        V3 helper = Math.abs(normal.y()) < 0.99 ? new V3(0, 1, 0) : new V3(1, 0, 0);
        V3 u = normal.crossProduct(helper).normalize();
        V3 v = normal.crossProduct(u);
        List<V3> ring = new ArrayList<>(points);
        ring.sort((a, b) -> Double.compare(Math.atan2(a.subtract(c).dotProduct(v), a.subtract(c).dotProduct(u)),
                Math.atan2(b.subtract(c).dotProduct(v), b.subtract(c).dotProduct(u))));
        double extent = 1e-6;
        for (V3 p : ring) extent = Math.max(extent, p.subtract(c).length());
        Vertex[] mapped = new Vertex[ring.size()];
        for (int i = 0; i < ring.size(); i++) {
            V3 rel = ring.get(i).subtract(c);
            mapped[i] = new Vertex(ring.get(i), (float) (0.5 + rel.dotProduct(u) / extent * 0.5),
                    (float) (0.5 + rel.dotProduct(v) / extent * 0.5));
        }
        for (int i = 1; i + 1 < mapped.length; i++) out.add(new Triangle(mapped[0], mapped[i], mapped[i + 1]));
        return out;
    }

    /**
     * A piece's body: it falls, tumbles and comes to rest on the boxes of the collision source,
     * touching them with a sphere round its centre.
     */
    static final class Body {
        private static final double GRAVITY = 0.04;
        private static final double RADIUS = 0.15;

        V3 globalCentroid;
        private V3 previous;
        private V3 velocity;
        private final Quaternionf orientation = new Quaternionf();
        private final Quaternionf previousOrientation = new Quaternionf();
        private final V3 spin;
        private final CollisionSource collisions;

        Body(V3 centroid, V3 velocity, CollisionSource collisions) {
            this.globalCentroid = this.previous = centroid;
            this.velocity = velocity;
            this.collisions = collisions;
            this.spin = new V3(velocity.z(), 0, -velocity.x()).scale(1.5);
        }

        /** One tick of motion. */
        void minecraftTimestep() {
            previous = globalCentroid;
            previousOrientation.set(orientation);
            velocity = velocity.add(0, -GRAVITY, 0).scale(0.98);
            V3 next = globalCentroid.add(velocity);
            Box area = new Box(next.x() - RADIUS, next.y() - RADIUS, next.z() - RADIUS, next.x() + RADIUS, next.y() + RADIUS,
                    next.z() + RADIUS);
            boolean grounded = false;
            for (Box box : collisions.collisionBoxes(area)) {
                if (next.x() + RADIUS <= box.minX() || next.x() - RADIUS >= box.maxX()
                        || next.z() + RADIUS <= box.minZ() || next.z() - RADIUS >= box.maxZ()) continue;
                if (velocity.y() <= 0 && globalCentroid.y() - RADIUS >= box.maxY() - 1e-3 && next.y() - RADIUS < box.maxY()) {
                    next = new V3(next.x(), box.maxY() + RADIUS, next.z());
                    grounded = true;
                }
            }
            if (grounded) velocity = new V3(velocity.x() * 0.6, -velocity.y() * 0.3, velocity.z() * 0.6);
            globalCentroid = next;
            double rate = grounded ? 0.3 : 1.0;
            orientation.rotateLocalX((float) (spin.x() * rate)).rotateLocalZ((float) (spin.z() * rate));
        }

        /** Model matrix of the piece relative to the camera, between the last tick and this one. */
        Matrix4f renderMatrix(double camX, double camY, double camZ, float partialTick) {
            V3 at = previous.add(globalCentroid.subtract(previous).scale(partialTick));
            Quaternionf rotation = new Quaternionf(previousOrientation).slerp(orientation, partialTick);
            return new Matrix4f().translate((float) (at.x() - camX), (float) (at.y() - camY), (float) (at.z() - camZ)).rotate(rotation);
        }
    }
}
