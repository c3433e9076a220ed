/*
 * Draws the breeding reactor's model and, while the tile reports progress, three green-and-white
 * sparks above it. `extract` copies the progress flag and the wall-clock time into a
 * `BreederRenderState`, and `submitUndeclared` later reads only that state. `renderSpark` builds a
 * random point path from a seed and submits it as additive custom geometry. `ribbon` turns each
 * segment into three crossed quads, and `quad` emits each quad's four coloured vertices.
 */
package com.selnera.client.render;

import com.selnera.tileentity.machine.TileEntityMachineReactorBreeding;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import java.util.Random;

import net.minecraft.world.phys.Vec3;

public final class RenderBreeder extends MachineObjRenderer<TileEntityMachineReactorBreeding> {

    public RenderBreeder() {
        super(90f, 1f, new ModelDef(
                Ids.of("hbm", "models/reactors/breeder.obj"),
                Ids.of("hbm", "textures/models/machines/breeder.png"), true));
    }

    /**
     * {@code millis} advances the spark pattern; {@code sparking} gates it.
     */
    public static final class BreederRenderState extends MachineRenderState {
        public boolean sparking;
        public long millis;
    }

    @Override
    public MachineRenderState createRenderState() {
        return new BreederRenderState();
    }

    @Override
    public void extract(TileEntityMachineReactorBreeding be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        super.extract(be, state, partialTicks, cameraPosition);
        if (state instanceof BreederRenderState breeder) {
            // Any positive progress turns the sparks on; zero or negative progress leaves them
            // off.
            breeder.sparking = be.progress > 0;
            // The time is taken once per extraction, so the submit pass draws the pattern for that
            // one instant.
            breeder.millis = System.currentTimeMillis();
        }
    }

    /**
     * The spark is seeded from the clock, so its shape changes over time; it is emitted as custom
     * geometry rather than as a declared model part.
     */
    @Override
    protected void submitUndeclared(MachineRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // Nothing is drawn for a state of another type or while the reactor is idle.
        if (!(state instanceof BreederRenderState breeder) || !breeder.sparking) return;

        poseStack.pushPose();
        // Moves the origin to the block's horizontal centre; the spark origin passed below then
        // sits 25/16 = 1.5625 blocks up.
        poseStack.translate(0.5, 0, 0.5);
        // Each spark gets its own pushed pose, so its rotation does not carry into the next spark.
        for (int i = 0; i < 3; i++) {
            poseStack.pushPose();
            poseStack.mulPose(Axis.YP.rotationDegrees((float) Math.PI * i));
            // The seed changes every 100 ms and repeats every 10 s, and `+ i` gives each spark a
            // different seed; with millis ending in 12345 the seeds are 23, 24 and 25.
            renderSpark(poseStack, sink,
                    (int) ((breeder.millis % 10000) / 100 + i),
                    0, 25d / 16d, 0,
                    0.15F, 3, 4,
                    0xff00, 0xffffff);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /**
     * Draws a glowing spark from (x, y, z) as an additive custom geometry draw. The point path is
     * computed up front; each segment is then emitted through
     * {@link SubmitSink#submitCustomGeometry} as an outer and an inner ribbon.
     */
    private static void renderSpark(PoseStack poseStack, SubmitSink sink, int seed, double x, double y, double z, float length, int min, int max, int color1, int color2) {
        // The same seed always gives the same path, so a spark keeps its shape for the whole 100
        // ms its seed stays the same.
        Random rand = new Random(seed);
        Vec3 vec = new Vec3(rand.nextDouble() - 0.5, rand.nextDouble() - 0.5, rand.nextDouble() - 0.5).normalize();
        // `nextInt(max)` yields 0 to max-1, so with min 3 and max 4 a spark has 3 to 6 segments
        // and one more point than that.
        int segments = min + rand.nextInt(max);

        double[][] points = new double[segments + 1][3];
        points[0] = new double[] {x, y, z};
        for (int i = 0; i < segments; i++) {
            // The direction is the same for every step; only the three per-axis random scales
            // change, so each step stays within `length` along each axis.
            Vec3 dir = vec.normalize();
            double dx = dir.x * length * rand.nextFloat();
            double dy = dir.y * length * rand.nextFloat();
            double dz = dir.z * length * rand.nextFloat();
            points[i + 1] = new double[] {points[i][0] + dx, points[i][1] + dy, points[i][2] + dz};
        }

        // The OR forces full opacity and the mask drops any alpha bits in the argument, so 0xff00
        // becomes opaque green and 0xffffff becomes opaque white.
        final int outer = 0xff000000 | (color1 & 0xffffff);
        final int inner = 0xff000000 | (color2 & 0xffffff);
        // The lambda captures the finished `points` array, so the path is fixed before the
        // geometry is handed to the sink.
        sink.submitCustomGeometry(poseStack, CompatRenderTypes.additive(), (pose, buffer) -> {
            for (int i = 0; i < segments; i++) {
                // The wide outer ribbon and the narrow inner ribbon share the same endpoints, so
                // the white core lies inside the coloured glow.
                ribbon(buffer, pose, points[i], points[i + 1], 0.03F, outer);
                ribbon(buffer, pose, points[i], points[i + 1], 0.012F, inner);
            }
        });
    }

    /**
     * Three mutually perpendicular quads give a camera-independent, visible-from-every-side ribbon
     * between two points.
     */
    private static void ribbon(VertexConsumer buffer, PoseStack.Pose pose, double[] a, double[] b, float w, int color) {
        // Each quad spans a to b and is widened by ±w along one axis: z first, then x, then y.
        float ax = (float) a[0], ay = (float) a[1], az = (float) a[2];
        float bx = (float) b[0], by = (float) b[1], bz = (float) b[2];
        quad(buffer, pose, ax, ay, az - w, bx, by, bz - w, bx, by, bz + w, ax, ay, az + w, color);
        quad(buffer, pose, ax - w, ay, az, bx - w, by, bz, bx + w, by, bz, ax + w, ay, az, color);
        quad(buffer, pose, ax, ay - w, az, bx, by - w, bz, bx, by + w, bz, ax, ay + w, az, color);
    }

    private static void quad(VertexConsumer buffer, PoseStack.Pose pose,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3, int color) {
        // The vertices go out in order 0-1-2-3 around the quad's edge, so callers must pass
        // corners in that order to keep the quad from crossing itself.
        Vertexes.color(buffer, pose, x0, y0, z0, color);
        Vertexes.color(buffer, pose, x1, y1, z1, color);
        Vertexes.color(buffer, pose, x2, y2, z2, color);
        Vertexes.color(buffer, pose, x3, y3, z3, color);
    }
}
