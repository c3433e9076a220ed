/*
 * Renders a force-field machine as a fixed base model and a top model that spins while the field
 * is active, both declared once through the Gem part tree, plus a wireframe sphere of line
 * segments submitted each frame. extract copies the tile entity's values into a State. The angle
 * lambda in setup and submitUndeclared read only that State. The sphere is made of meridian arcs
 * and parallel rings, and their count grows with the field radius.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityForceField;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

public final class RenderMachineForceField extends GemBER<TileEntityForceField, RenderMachineForceField.State> {

    private final WavefrontObj body = WavefrontObj.load(Ids.of("hbm", "models/radar_base.obj"));
    private final WavefrontObj top = WavefrontObj.load(Ids.of("hbm", "models/forcefield_top.obj"));

    private final Surface bodySkin = Surface.cutoutNoCull("hbm:textures/models/forcefield_base.png");
    private final Surface topSkin = Surface.cutoutNoCull("hbm:textures/models/forcefield_top.png");

    protected void setup(Gem.Model<State> declaration) {
        // The root joint centres the model in the block and turns it 180 degrees about Y.
        // submitUndeclared repeats this transform by hand so the sphere lines up with the model.
        Gem.Part<State> root = declaration.offScreen().viewDistance(256).joint().translate(0.5F, 0, 0.5F).rotate(Gem.Axes.Y, 180);
        root.child(body.all(), bodySkin);
        // The top is lifted half a block, turned by minus the spin only while the field is active,
        // then lifted another half block before its mesh is attached.
        root.joint().translate(0, 0.5F, 0).angle(Gem.Axes.Y, state -> state.field ? -state.spin : 0).translate(0, 0.5F, 0).child(top.all(), topSkin);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityForceField ff, State state, float partialTicks, Vec3 cameraPosition) {
        // The field counts as up only if it is on, health and power are positive, and cooldown is
        // zero. Otherwise neither the spin nor the sphere is drawn.
        state.field = ff.isOn && ff.health > 0 && ff.power > 0 && ff.cooldown == 0;
        state.radius = ff.radius;
        state.color = ff.color;
        // One degree per ten time units, wrapping at 360. For example, 4000 gives 400 % 360 = 40
        // degrees.
        state.spin = (float) (GameTime.now() / 10.0 % 360.0);
    }

    @Override
    protected void submitUndeclared(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        if (!state.field) return;

        poseStack.pushPose();
        poseStack.translate(0.5F, 0, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(180));
        // The sphere centre ends up half a block above the base, on the same axis as the top
        // model.
        poseStack.translate(0, 0.5F, 0);

        // wireframe sphere: finer mesh for larger fields
        int segments = (int) (16 + state.radius * 0.125);
        // ORing in 0xFF000000 always makes the top byte 0xFF, so the colour is opaque.
        int color = 0xFF000000 | state.color;

        meridians(poseStack, sink, segments, segments * 2, state.radius, color);
        parallels(poseStack, sink, segments, segments * 2, state.radius, color);

        poseStack.popPose();
    }

    /**
     * Submits s half-circle arcs from pole to pole, each in a plane turned sRot degrees further
     * about Y. The turns pile up on the stack, so the push and pop restore the caller's pose.
     */
    private static void meridians(PoseStack poseStack, SubmitSink sink, int l, int s, float rad, int color) {
        poseStack.pushPose();
        float sRot = 360F / s;
        float lRot = 3.1415927F / l;

        for (int k = 0; k < s; k++) {
            poseStack.mulPose(Axis.YP.rotationDegrees(sRot));
            sink.submitCustomGeometry(poseStack, CompatRenderTypes.lines(), (pose, buffer) -> {
                double x = 0, y = rad, z = 0;
                for (int i = 0; i < l; i++) {
                    // Rotates the point about X by lRot radians. After l steps of pi/l it reaches
                    // the opposite pole, and each step emits one chord.
                    double ny = y * Math.cos(lRot) + z * Math.sin(lRot);
                    double nz = z * Math.cos(lRot) - y * Math.sin(lRot);
                    line(buffer, pose, x, y, z, x, ny, nz, color);
                    y = ny;
                    z = nz;
                }
            });
        }

        poseStack.popPose();
    }

    /**
     * Each outer pass tips the point lRot radians further from the top pole, then traces a full
     * ring of s chords around Y at that height. The last of the l rings lies at the bottom pole.
     */
    private static void parallels(PoseStack poseStack, SubmitSink sink, int l, int s, float rad, int color) {
        float sRot = 6.2831855F / s;
        float lRot = 3.1415927F / l;

        sink.submitCustomGeometry(poseStack, CompatRenderTypes.lines(), (pose, buffer) -> {
            double x = 0, y = rad, z = 0;
            for (int k = 0; k < l; k++) {
                double rx = x * Math.cos(lRot) + y * Math.sin(lRot);
                double ry = y * Math.cos(lRot) - x * Math.sin(lRot);
                x = rx;
                y = ry;
                for (int i = 0; i < s; i++) {
                    double nx = x * Math.cos(sRot) + z * Math.sin(sRot);
                    double nz = z * Math.cos(sRot) - x * Math.sin(sRot);
                    line(buffer, pose, x, y, z, nx, y, nz, color);
                    x = nx;
                    z = nz;
                }
            }
        });
    }

    private static void line(VertexConsumer buffer, PoseStack.Pose pose, double x0, double y0, double z0,
                             double x1, double y1, double z1, int color) {
        float dx = (float) (x1 - x0);
        float dy = (float) (y1 - y0);
        float dz = (float) (z1 - z0);
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Zero-length chords, such as the whole bottom-pole ring, would divide by zero here, so
        // they are skipped.
        if (len < 1.0e-6F) return;
        dx /= len;
        dy /= len;
        dz /= len;
        // Both vertices carry the unit direction as their normal.
        Vertexes.line(buffer, pose, (float) x0, (float) y0, (float) z0, color, dx, dy, dz);
        Vertexes.line(buffer, pose, (float) x1, (float) y1, (float) z1, color, dx, dy, dz);
    }

    /**
     * A per-frame snapshot filled by extract and read by the angle lambda and submitUndeclared.
     */
    public static final class State extends CompatRenderState {
        public boolean field;
        public float radius;
        public int color;
        public float spin;
    }
}
