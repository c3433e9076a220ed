/*
 * Draws the solar mirror as a fixed base plus a mirror that pivots one block above the base
 * centre, and adds a faint beam box along the mirror's tilt while it is lit. extract copies the
 * target and lit flag from the block entity and works out distance, yaw and pitch once per frame.
 * The declared mirror joint and submitUndeclared both read those values and repeat the same
 * translate, rotate, translate order, so the beam stays aligned with the mirror.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntitySolarMirror;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Set;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.Vec3;

/**
 * Block model, plus a quad-strip sunbeam drawn on the additive render type
 * while the mirror is lit. The beam turns with the same yaw and pitch as the
 * mirror, which {@code extract} aims at the target.
 */
public final class SolarMirrorRenderer extends GemBER<TileEntitySolarMirror, SolarMirrorRenderState> {

    private final WavefrontObj model =
            WavefrontObj.load(Ids.of("hbm", "models/machines/solar_mirror.obj"));
    private final Surface surface =
            Surface.cutoutNoCull("hbm:textures/models/machines/solar_mirror.png");
    /**
     * Used only for the beam in submitUndeclared; the base and mirror use surface.
     */
    private final RenderType beamType = CompatRenderTypes.additive();

    protected void setup(Gem.Model<SolarMirrorRenderState> declaration) {
        Gem.Part<SolarMirrorRenderState> post =
                declaration.offScreen().viewDistance(256).joint().translate(0.5F, 0.0F, 0.5F);
        post.child(model.parts(Set.of("Base"), true), surface);
        // Raising one block before rotating and lowering after makes the mirror turn about a point
        // one block above the base, not about its bottom.
        post.joint().translate(0.0F, 1.0F, 0.0F)
                .angle(Gem.Axes.Y, state -> state.yaw)
                .angle(Gem.Axes.Z, state -> state.pitch)
                .translate(0.0F, -1.0F, 0.0F)
                .child(model.parts(Set.of("Mirror"), true), surface);
    }

    @Override
    public SolarMirrorRenderState createRenderState() {
        return new SolarMirrorRenderState();
    }

    @Override
    public void extract(TileEntitySolarMirror be, SolarMirrorRenderState state, float partialTick, Vec3 cameraPosition) {
        state.targetX = be.tX;
        state.targetY = be.tY;
        state.targetZ = be.tZ;
        state.isOn = be.isOn;

        int dx = state.targetX - state.blockPos.getX();
        int dy = state.targetY - state.blockPos.getY();
        int dz = state.targetZ - state.blockPos.getZ();
        // The beam length is the straight-line distance between block origins, in whole-block
        // offsets.
        state.distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        state.targetAbove = state.targetY >= state.blockPos.getY();
        // (dy + 0.5) / distance is the sine of the elevation, capped at 1. For dy 10 and distance
        // 10 it is 1.05, so the value becomes 1, asin gives 90 and pitch is 0 (straight up). For a
        // level target 10 blocks away it is 0.05, about 2.9 degrees, so pitch is about 87.1. A
        // distance of 0 gives Infinity, which the cap also turns into 1. Targets below get pitch
        // 0.
        state.pitch = state.targetAbove
                ? (float) (Math.toDegrees(-Math.asin(Math.min(1.0, (dy + 0.5) / state.distance))) + 90.0)
                : 0.0F;
        // For dx 10, dz 0, atan2 is 0 and yaw is 180. For dx 0, dz 10, atan2 is 90 and yaw is 90.
        state.yaw = state.targetAbove ? (float) (Math.toDegrees(-Math.atan2(dz, dx)) + 180.0) : 0.0F;
    }

    @Override
    protected void submitUndeclared(
            SolarMirrorRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // An unlit mirror draws no beam.
        if (!state.isOn) return;

        poseStack.pushPose();
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.translate(0.0F, 1.0F, 0.0F);
        // A target below has yaw and pitch 0 from extract, so skipping the rotation leaves the
        // beam rising straight up.
        if (state.targetAbove) {
            poseStack.mulPose(Axis.YP.rotationDegrees(state.yaw));
            poseStack.mulPose(Axis.ZP.rotationDegrees(state.pitch));
        }
        poseStack.translate(0.0F, -1.0F, 0.0F);

        sink.submitCustomGeometry(
                poseStack, beamType, (pose, consumer) -> renderBeam(pose, consumer, state.distance));
        // Pops the pose pushed above so these transforms don't reach later submissions.
        poseStack.popPose();
    }

    private static void renderBeam(PoseStack.Pose pose, VertexConsumer consumer, float distance) {
        // A half-width of 0.5 gives a one-block square tube, running from y 1.0625 to y = distance
        // in the rotated frame.
        float width = 0.5F;
        float widthMin = 0.008F;
        float widthMax = 0.008F;
        float offsetY = 1.0625F;

        // There are four faces of four vertices each: x = +0.5, x = -0.5, z = +0.5 and z = -0.5.
        // The near end takes widthMax and the far end widthMin as alpha, both 0.008, so the glow
        // is even along the beam.
        beamVertex(consumer, pose, width, offsetY, width, widthMax);
        beamVertex(consumer, pose, width, offsetY, -width, widthMax);
        beamVertex(consumer, pose, width, distance, -width, widthMin);
        beamVertex(consumer, pose, width, distance, width, widthMin);

        beamVertex(consumer, pose, -width, offsetY, width, widthMax);
        beamVertex(consumer, pose, -width, offsetY, -width, widthMax);
        beamVertex(consumer, pose, -width, distance, -width, widthMin);
        beamVertex(consumer, pose, -width, distance, width, widthMin);

        beamVertex(consumer, pose, width, offsetY, width, widthMax);
        beamVertex(consumer, pose, -width, offsetY, width, widthMax);
        beamVertex(consumer, pose, -width, distance, width, widthMin);
        beamVertex(consumer, pose, width, distance, width, widthMin);

        beamVertex(consumer, pose, width, offsetY, -width, widthMax);
        beamVertex(consumer, pose, -width, offsetY, -width, widthMax);
        beamVertex(consumer, pose, -width, distance, -width, widthMin);
        beamVertex(consumer, pose, width, distance, -width, widthMin);
    }

    /**
     * The alpha argument receives widthMin or widthMax, so those values set opacity, not size.
     */
    private static void beamVertex(
            VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z, float alpha) {
        // White vertex; the beam fades only through alpha.
        Vertexes.color(consumer, pose, x, y, z, 1.0F, 1.0F, 1.0F, alpha);
    }
}
