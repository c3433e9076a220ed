/*
 * Collects per-frame render data for every casing particle and draws it as two batched
 * custom-geometry submissions. extractRenderState walks the particles, writing each one's
 * interpolated camera-relative pose, casing and light into the single reused Frame, and adds its
 * smoke trail when prepareSmoke says the group should draw it. submit then queues the mesh and
 * smoke renderers, each only when it has entries, and those callbacks read the arrays filled
 * during extraction. clear nulls the used slots and zeroes both counts; begin does not reset them,
 * so clear must run between extractions.
 */
package com.selnera.particle;

import com.selnera.client.render.WeaponRenderTypes;
import com.selnera.main.ResourceManager;
import com.selnera.particle.casing.Casing;
import com.selnera.particle.casing.CasingShape;
import com.selnera.particle.casing.CasingSmokeTrail;
import com.selnera.render.util.Vertices;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Renders all casing particles. {@link #extractRenderState} collects each particle's pose and, via
 * {@link CasingParticle#prepareSmoke}, its smoke trail, and replays them as two shared custom geometries:
 *
 * <ul>
 *   <li><b>Meshes</b> ({@link RenderTypes#entityCutoutCull} on the casings texture): every part of
 *       every casing model in one submission.
 *   <li><b>Smoke strips</b> ({@link WeaponRenderTypes#SMOKE_DEPTH}, per-vertex alpha): a ribbon per
 *       trail, widths and alphas taken from the trail's published frame.
 * </ul>
 *
 * Per-particle arrays are grown on demand and reused across frames. Positions are stored relative to
 * the captured camera, keeping values small for far-from-origin casings.
 */
public class CasingParticleGroup extends ParticleGroup<CasingParticle> {

    /**
     * One Frame is returned by every extraction, so its arrays and counts carry over from frame to
     * frame.
     */
    private final Frame frame = new Frame();

    public CasingParticleGroup(final ParticleEngine engine) {
        super(engine);
    }

    @Override
    public ParticleGroupRenderState extractRenderState(final Frustum frustum, final Camera camera,
                                                       final float partialTicks) {
        final Vec3 camPos = camera.position();
        final Player player = Minecraft.getInstance().player;
        // Holds the player's view Y rotation in radians, or 0 with no player; right0/right1 form a
        // horizontal unit vector, e.g. 90 degrees gives (0, 1), which prepareSmoke scales by the
        // casing's smoke half width.
        final float viewPitch = player != null ? player.getViewYRot(partialTicks) * Mth.DEG_TO_RAD : 0F;
        final float right0 = Mth.cos(viewPitch);
        final float right1 = Mth.sin(viewPitch);

        final Frame f = this.frame;
        // Sizing to the particle count guarantees room for every addMesh and addSmoke below.
        f.begin(camPos.x, camPos.y, camPos.z, this.particles.size());

        for (final CasingParticle particle : this.particles) {
            final double rx = particle.getRenderX(partialTicks);
            final double ry = particle.getRenderY(partialTicks);
            final double rz = particle.getRenderZ(partialTicks);
            final int light = particle.getLight(partialTicks);

            // Every particle gets a mesh entry, so meshCount ends equal to the particle count.
            f.addMesh(particle.getCasing(), rx, ry, rz,
                    particle.getRenderYaw(partialTicks), particle.getRenderPitch(partialTicks), light);

            // prepareSmoke publishes the trail frame even when it returns false, so it runs for
            // every particle each frame.
            if (particle.prepareSmoke(rx, ry, rz, right0, right1, light)) {
                f.addSmoke(particle.getSmokeTrail());
            }
        }
        return f;
    }

    private static final class Frame implements ParticleGroupRenderState {

        /** Floats per particle in {@link #poses}: camera-relative x, y, z, yaw, pitch. */
        private static final int POSE_STRIDE = 5;

        /**
         * Fully transparent white, used for the outer vertices so each ribbon fades out toward its
         * sides.
         */
        private static final int EDGE = ARGB.colorFromFloat(0F, 1F, 1F, 1F);

        private final RenderType meshType = RenderTypes.entityCutoutCull(ResourceManager.casings_tex);
        /** The {@link com.selnera.particle.casing.CasingShape#parts()} baked part ids, per shape ordinal. */
        private final int[][] parts = new int[CasingShape.values().length][];

        /**
         * Never transformed, so both submissions start from an identity pose and the
         * camera-relative positions are added on top.
         */
        private final PoseStack origin = new PoseStack();
        /**
         * Scratch stack whose top is reset from the callback pose for each casing, so transforms
         * never carry between casings.
         */
        private final PoseStack work = new PoseStack();
        private final Quaternionf q = new Quaternionf();
        /**
         * Created once so submit hands the same renderer objects to the collector every frame.
         */
        private final SubmitNodeCollector.CustomGeometryRenderer meshes = this::drawMeshes;
        private final SubmitNodeCollector.CustomGeometryRenderer smokes = this::drawSmoke;

        private double camX;
        private double camY;
        private double camZ;

        /** Parallel per-particle data, grown together; {@code poses}/{@code lights} index ONLY
         *  meshed particles and {@code trails} ONLY particles with a visible trail (own cursors). */
        private Casing[] casings = new Casing[16];
        private float[] poses = new float[16 * POSE_STRIDE];
        private int[] lights = new int[16];
        private int meshCount;
        private CasingSmokeTrail[] trails = new CasingSmokeTrail[16];
        private int smokeCount;

        Frame() {
            for (final CasingShape shape : CasingShape.values()) {
                this.parts[shape.ordinal()] = ResourceManager.casings.partIds(shape.parts());
            }
        }

        /**
         * Growth keeps all four arrays the same capacity so any index is valid in each; e.g.
         * capacity 16 with n = 20 grows to max(20, 32) = 32, while n = 50 grows straight to 50.
         */
        void begin(final double camX, final double camY, final double camZ, final int n) {
            this.camX = camX;
            this.camY = camY;
            this.camZ = camZ;
            if (this.casings.length < n) {
                final int cap = Math.max(n, this.casings.length * 2);
                this.casings = Arrays.copyOf(this.casings, cap);
                this.poses = Arrays.copyOf(this.poses, cap * POSE_STRIDE);
                this.lights = Arrays.copyOf(this.lights, cap);
                this.trails = Arrays.copyOf(this.trails, cap);
            }
        }

        void addMesh(final Casing casing, final double rx, final double ry, final double rz,
                     final float yaw, final float pitch, final int light) {
            // Pose slots are five floats wide, so the fourth meshed particle (meshCount 3) starts
            // at index 15.
            final int p = this.meshCount * POSE_STRIDE;
            // Subtracting in double before narrowing to float keeps precision for casings far from
            // the world origin.
            this.poses[p] = (float) (rx - this.camX);
            this.poses[p + 1] = (float) (ry - this.camY);
            this.poses[p + 2] = (float) (rz - this.camZ);
            this.poses[p + 3] = yaw;
            this.poses[p + 4] = pitch;
            this.casings[this.meshCount] = casing;
            this.lights[this.meshCount] = light;
            this.meshCount++;
        }

        void addSmoke(final CasingSmokeTrail trail) {
            // Trails use their own cursor, so trail t need not be mesh t; smokeCount never exceeds
            // the particle count.
            this.trails[this.smokeCount++] = trail;
        }

        @Override
        public void submit(final SubmitNodeCollector collector, final CameraRenderState camera) {
            if (this.meshCount > 0) {
                collector.submitCustomGeometry(this.origin, this.meshType, this.meshes);
            }
            if (this.smokeCount > 0) {
                collector.submitCustomGeometry(this.origin, WeaponRenderTypes.SMOKE_DEPTH, this.smokes);
            }
        }

        @Override
        public void clear() {
            // Nulling only the used slots drops references to removed casings and trails; poses
            // and lights are simply overwritten next frame.
            Arrays.fill(this.casings, 0, this.meshCount, null);
            Arrays.fill(this.trails, 0, this.smokeCount, null);
            this.meshCount = 0;
            this.smokeCount = 0;
        }

        private void drawMeshes(final PoseStack.Pose pose, final VertexConsumer consumer) {
            for (int i = 0; i < this.meshCount; i++) {
                final Casing casing = this.casings[i];
                final int p = i * POSE_STRIDE;
                // Restart from the callback's pose for this casing.
                this.work.last().set(pose);
                this.work.translate(this.poses[p], this.poses[p + 1] + casing.meshLift(), this.poses[p + 2]);
                // After moving to the casing in block units, model units are scaled so 20 units
                // span one block.
                this.work.scale(0.05F, 0.05F, 0.05F);
                // Yaw around up, then pitch around the casing's side axis.
                this.work.rotate(this.q.rotationY((180F - this.poses[p + 3]) * Mth.DEG_TO_RAD));
                this.work.rotate(this.q.rotationX(-this.poses[p + 4] * Mth.DEG_TO_RAD));
                // The casing's own scale is applied last, along the model's rotated axes.
                this.work.scale(casing.scaleX(), casing.scaleY(), casing.scaleZ());
                final int[] parts = this.parts[casing.shape().ordinal()];
                for (int v = 0; v < parts.length; v++) {
                    // Each part takes the tint for its index, forced fully opaque by setting the
                    // top alpha byte.
                    ResourceManager.casings.renderPart(this.work.last(), consumer, this.lights[i],
                            0xFF000000 | casing.tint(v), parts[v]);
                }
            }
        }

        private void drawSmoke(final PoseStack.Pose pose, final VertexConsumer consumer) {
            for (int t = 0; t < this.smokeCount; t++) {
                final CasingSmokeTrail trail = this.trails[t];
                // The anchor published by prepareSmoke, made camera-relative like the meshes.
                final float ax = (float) (trail.getFrameX() - this.camX);
                final float ay = (float) (trail.getFrameY() - this.camY);
                final float az = (float) (trail.getFrameZ() - this.camZ);
                final float r0 = trail.getFrameHalfWidth();
                final float r1 = trail.getFrameHalfDepth();
                final int light = trail.getFrameLight();
                final float[] smoke = trail.getFrame();

                // Nodes are (x, y, z, alpha) quadruples; each segment joins a node to the next one.
                final int gen = trail.getSegmentCount();
                // u advances four floats per segment and each segment also reads the next node, so
                // gen segments read gen + 1 nodes; e.g. gen 2 reads floats 0 to 11.
                for (int u = 0, seg = 0; seg < gen; seg++, u += 4) {
                    final float x0 = ax + smoke[u];
                    final float y0 = ay + smoke[u + 1];
                    final float z0 = az + smoke[u + 2];
                    final float x1 = ax + smoke[u + 4];
                    final float y1 = ay + smoke[u + 5];
                    final float z1 = az + smoke[u + 6];
                    // Color is white with the node's fourth float as alpha, so only opacity varies
                    // along the trail.
                    final int a0 = ARGB.colorFromFloat(smoke[u + 3], 1F, 1F, 1F);
                    final int a1 = ARGB.colorFromFloat(smoke[u + 7], 1F, 1F, 1F);

                    // Two quads per segment: from the center line out to each transparent edge.
                    Vertices.emit(consumer, pose, x0, y0, z0, a0, 0F, 0F, light, 0F, 1F, 0F);
                    // The edge offset (r0, 0, r1) is horizontal only, so the ribbon widens
                    // sideways and never vertically.
                    Vertices.emit(consumer, pose, x0 + r0, y0, z0 + r1, EDGE, 0F, 0F, light, 0F, 1F, 0F);
                    Vertices.emit(consumer, pose, x1 + r0, y1, z1 + r1, EDGE, 0F, 0F, light, 0F, 1F, 0F);
                    Vertices.emit(consumer, pose, x1, y1, z1, a1, 0F, 0F, light, 0F, 1F, 0F);

                    // The mirrored quad uses the negated offset, giving a ribbon opaque along the
                    // center line and transparent at both edges.
                    Vertices.emit(consumer, pose, x0, y0, z0, a0, 0F, 0F, light, 0F, 1F, 0F);
                    Vertices.emit(consumer, pose, x0 - r0, y0, z0 - r1, EDGE, 0F, 0F, light, 0F, 1F, 0F);
                    Vertices.emit(consumer, pose, x1 - r0, y1, z1 - r1, EDGE, 0F, 0F, light, 0F, 1F, 0F);
                    Vertices.emit(consumer, pose, x1, y1, z1, a1, 0F, 0F, light, 0F, 1F, 0F);
                }
            }
        }
    }
}
