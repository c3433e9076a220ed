package com.selnera.client.render.turret;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.turret.TileEntityTurretBaseNT;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.Poses;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The turrets' renderer: each frame the turret's {@link TurretState.Emitter} records the parts to
 * draw into the state's {@link TurretFrame}, which is then drawn at the block's centre, followed by
 * {@link #submitEffects}.
 */
public abstract class RenderTurretBase<T extends TileEntityTurretBaseNT> extends GemBER<T, TurretRenderState<T>> {

    /** Connector piece i turns ROTATION[i] degrees and moves Z[i] along z; bit i of the mask shows it. */
    private static final float[] ROTATION = {0F, 0F, 90F, 90F, 180F, 180F, 270F, 270F};
    private static final float[] Z = {0F, -1F, -1F, 0F, -1F, 0F, -1F, 0F};

    protected abstract TurretState.Emitter<T> emitter();

    /** Drawing besides the frame's parts, such as beams, in the turret's local frame. */
    protected void submitEffects(TurretRenderState<T> state, PoseStack pose, SubmitSink sink) {}

    @Override
    protected void setup(Gem.Model<TurretRenderState<T>> declaration) {
        // The guns reach past the block, and beams far past it.
        declaration.offScreen().viewDistance(256);
    }

    @Override
    public TurretRenderState<T> createRenderState() {
        return new TurretRenderState<>(emitter());
    }

    @Override
    public void extract(T turret, TurretRenderState<T> state, float partialTicks, Vec3 cameraPosition) {
        state.turret.sample(turret, partialTicks);
        state.turret.emit();
    }

    @Override
    protected void submitUndeclared(TurretRenderState<T> state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        TurretFrame frame = state.turret.frame;
        int light = state.lightCoords;
        pose.pushPose();
        pose.translate(state.turret.offsetX, 0, state.turret.offsetZ);
        for (int i = 0; i < frame.size(); i++) {
            TurretFrame.Part part = frame.get(i);
            Geometry geometry = part.geometry();
            Surface surface = part.surface();
            if (geometry == null || surface == null) continue;
            pose.pushPose();
            Poses.mulPose(pose, part.pose);
            sink.submitCustomGeometry(pose, surface.renderType(),
                    (entry, buffer) -> geometry.draw(entry, buffer, light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF));
            pose.popPose();
        }
        submitEffects(state, pose, sink);
        pose.popPose();
    }

    /** The wiring pieces around the base, one for each set bit of {@code mask}. */
    protected static void connectors(TurretFrame frame, int mask) {
        for (int i = 0; i < ROTATION.length; i++) {
            if ((mask & (1 << i)) == 0) continue;
            frame.push().obj(TurretResources.CHEKHOV, "Connectors").texture(TurretResources.CONNECTOR)
                    .pose.rotateY(ROTATION[i] * Mth.DEG_TO_RAD).translate(0F, 0F, Z[i]);
        }
    }

    /**
     * The base, the carriage turned by the yaw, and the body on it pitched about the carriage's
     * pivot at {@code pivot} blocks up. Returns the body's pose for the parts mounted on it.
     */
    protected static Matrix4f mount(TurretFrame frame, TurretState<?> state, Identifier baseTexture,
            WavefrontObj carriageModel, String carriagePart, Identifier carriageTexture, float pivot,
            WavefrontObj bodyModel, String bodyPart, Identifier bodyTexture) {
        frame.push().obj(TurretResources.CHEKHOV, "Base").texture(baseTexture);
        // The models face +X; the yaw is turned a quarter to meet the tile's zero, which faces +Z.
        Matrix4f carriage = frame.push().obj(carriageModel, carriagePart).texture(carriageTexture)
                .pose.rotateY((state.yaw - 90F) * Mth.DEG_TO_RAD);
        return frame.push().obj(bodyModel, bodyPart).texture(bodyTexture)
                .pose.set(carriage).translate(0F, pivot, 0F).rotateZ(state.pitch * Mth.DEG_TO_RAD).translate(0F, -pivot, 0F);
    }
}
