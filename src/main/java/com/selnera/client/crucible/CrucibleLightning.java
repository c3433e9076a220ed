package com.selnera.client.crucible;

import com.selnera.physics.V3;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.render.NoiseDisplacedRenderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The crucible's lightning: a bolt between two points, bent by midpoint displacement and forking
 * off in cones, drawn as camera-facing ribbons. A bolt is a tree of nodes; the same time, ends and
 * settings always give the same bolt.
 */
final class CrucibleLightning {
    /** Halvings of the main bolt; forks get one fewer each level down. */
    private static final int SUBDIVISIONS = 5;
    private static final int MAX_FORK_DEPTH = 2;

    private CrucibleLightning() {}

    /** How the bolt bends and forks. Displacement is a share of the segment length. */
    static final class Info {
        float randAmount = 0.1F;
        float forkRandAmount = 1.0F;
        float forkChance = 0.1F;
        float forkLengthRandom = 1.0F;
        float forkConeDegrees = 20.0F;
    }

    /** One point of the bolt and the points it leads on to: the next one, then any forks. */
    static final class Node {
        final V3 pos;
        final List<Node> children = new ArrayList<>(1);

        Node(V3 pos) {
            this.pos = pos;
        }
    }

    /**
     * Noise of the CPU lightning mode, where the points are jittered here instead of in the shader:
     * one offset a point, kept until resources reload.
     */
    static final class CpuReference {
        private static float[] offsets;

        private CpuReference() {}

        static void reset() {
            offsets = null;
        }

        static synchronized float offset(int index, float time) {
            if (offsets == null) {
                Random random = new Random(0x6C1A4L);
                offsets = new float[256];
                for (int i = 0; i < offsets.length; i++) offsets[i] = (float) random.nextGaussian();
            }
            return offsets[(index + (int) time) & 255];
        }
    }

    static Node generate(long worldTime, V3 start, V3 end, Info info) {
        return generate(worldTime, start, end, info, false);
    }

    /** The third-person bolt is the same bolt with one halving less, as it is seen from further off. */
    static Node generate(long worldTime, V3 start, V3 end, Info info, boolean thirdPerson) {
        Random random = new Random(worldTime);
        Node root = new Node(start);
        branch(root, start, end, info, thirdPerson ? SUBDIVISIONS - 1 : SUBDIVISIONS, 0, random);
        return root;
    }

    private static void branch(Node from, V3 start, V3 end, Info info, int subdivisions, int depth, Random random) {
        int segments = 1 << Math.max(0, subdivisions);
        V3[] points = new V3[segments + 1];
        points[0] = start;
        points[segments] = end;
        double amount = depth == 0 ? info.randAmount : info.randAmount * info.forkRandAmount;
        for (int step = segments; step > 1; step /= 2) {
            for (int i = 0; i + step <= segments; i += step) {
                V3 a = points[i], b = points[i + step];
                double length = b.subtract(a).length();
                points[i + step / 2] = a.add(b).scale(0.5).add(random.nextGaussian() * amount * length,
                        random.nextGaussian() * amount * length, random.nextGaussian() * amount * length);
            }
        }
        Node node = from;
        V3 direction = end.subtract(start);
        for (int i = 1; i <= segments; i++) {
            Node next = new Node(points[i]);
            node.children.add(next);
            if (depth < MAX_FORK_DEPTH && i < segments && random.nextFloat() < info.forkChance) {
                double length = end.subtract(points[i]).length() * random.nextFloat() * info.forkLengthRandom;
                V3 forkDir = randVecInCone(direction.normalize(), info.forkConeDegrees, random);
                branch(next, points[i], points[i].add(forkDir.scale(length)), info, subdivisions - 1, depth + 1, random);
            }
            node = next;
        }
    }

    /** A unit vector within {@code degrees} of {@code axis}, evenly spread over the cone's cap. */
    static V3 randVecInCone(V3 axis, double degrees, Random rand) {
        return randVecInCone(axis, degrees, rand.nextDouble(), rand.nextDouble());
    }

    private static V3 randVecInCone(V3 axis, double degrees, double r1, double r2) {
        double cos = 1.0 - r1 * (1.0 - Math.cos(Math.toRadians(degrees)));
        double sin = Math.sqrt(Math.max(0.0, 1.0 - cos * cos));
        double angle = r2 * Math.PI * 2.0;
        V3 helper = Math.abs(axis.y()) < 0.99 ? new V3(0, 1, 0) : new V3(1, 0, 0);
        V3 u = axis.crossProduct(helper).normalize();
        V3 v = axis.crossProduct(u);
        return axis.scale(cos).add(u.scale(sin * Math.cos(angle))).add(v.scale(sin * Math.sin(angle)));
    }

    /**
     * Writes every segment as a ribbon {@code width} wide facing {@code viewer}. V runs along the
     * bolt and U across it; the shader displaces by its noise at {@code time}, or, in the CPU mode,
     * the points are jittered here.
     */
    static void render(Node root, V3 viewer, float width, float time, PoseStack.Pose pose, VertexConsumer buffer, boolean cpu) {
        List<Node> stack = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        stack.add(root);
        indices.add(0);
        int index = 0;
        while (!stack.isEmpty()) {
            Node node = stack.removeLast();
            int nodeIndex = indices.removeLast();
            for (Node child : node.children) {
                int childIndex = ++index;
                V3 a = jitter(node.pos, nodeIndex, time, width, cpu);
                V3 b = jitter(child.pos, childIndex, time, width, cpu);
                V3 side = b.subtract(a).crossProduct(a.subtract(viewer)).normalize().scale(width * 0.5);
                int color = 0xFFFFFFFF;
                NoiseDisplacedRenderType.vertex(buffer, pose, (float) (a.x() - side.x()), (float) (a.y() - side.y()), (float) (a.z() - side.z()), 0, nodeIndex, color);
                NoiseDisplacedRenderType.vertex(buffer, pose, (float) (a.x() + side.x()), (float) (a.y() + side.y()), (float) (a.z() + side.z()), 1, nodeIndex, color);
                NoiseDisplacedRenderType.vertex(buffer, pose, (float) (b.x() + side.x()), (float) (b.y() + side.y()), (float) (b.z() + side.z()), 1, childIndex, color);
                NoiseDisplacedRenderType.vertex(buffer, pose, (float) (b.x() - side.x()), (float) (b.y() - side.y()), (float) (b.z() - side.z()), 0, childIndex, color);
                stack.add(child);
                indices.add(childIndex);
            }
        }
    }

    private static V3 jitter(V3 pos, int index, float time, float width, boolean cpu) {
        if (!cpu) return pos;
        double amount = width * 4.0;
        return pos.add(CpuReference.offset(index * 3, time) * amount, CpuReference.offset(index * 3 + 1, time) * amount,
                CpuReference.offset(index * 3 + 2, time) * amount);
    }
}
