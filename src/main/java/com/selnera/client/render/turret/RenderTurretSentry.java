package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretSentry;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * The sentry gun: a pivot turned by the yaw, a body pitched on it and two barrels that recoil in
 * turn. The model faces +Z, so the yaw is turned half round and the pitch tilts about X.
 */
public class RenderTurretSentry<T extends TileEntityTurretSentry> extends RenderTurretBase<T> {

    private final Identifier texture;
    private final TurretState.Emitter<T> emitter = this::emit;

    public RenderTurretSentry() {
        this(SENTRY);
    }

    protected RenderTurretSentry(Identifier texture) {
        this.texture = texture;
    }

    private void emit(T tile, TurretState<T> state, TurretFrame frame) {
        frame.push().obj(SENTRY_MODEL, "Base").texture(texture);
        Matrix4f pivot = frame.push().obj(SENTRY_MODEL, "Pivot").texture(texture)
                .pose.rotateY((state.yaw - 180F) * Mth.DEG_TO_RAD);
        Matrix4f body = frame.push().obj(SENTRY_MODEL, "Body").texture(texture)
                .pose.set(pivot).translate(0F, 1.5F, 0F).rotateX(state.pitch * Mth.DEG_TO_RAD).translate(0F, -1.5F, 0F);
        float left = Mth.lerp(state.partialTicks, tile.lastBarrelLeftPos, tile.barrelLeftPos);
        frame.push().obj(SENTRY_MODEL, "BarrelL").texture(texture).pose.set(body).translate(0F, 0F, -left * 0.5F);
        poseRightBarrel(tile, state, frame.push().obj(SENTRY_MODEL, "BarrelR").texture(texture), body);
    }

    /** Places the right barrel on the body's pose {@code pivot}; it recoils as the left one does. */
    protected void poseRightBarrel(T tile, TurretState<T> state, TurretFrame.Part rightBarrel, Matrix4f pivot) {
        float right = Mth.lerp(state.partialTicks, tile.lastBarrelRightPos, tile.barrelRightPos);
        rightBarrel.pose.set(pivot).translate(0F, 0F, -right * 0.5F);
    }

    @Override
    protected TurretState.Emitter<T> emitter() {
        return emitter;
    }
}
