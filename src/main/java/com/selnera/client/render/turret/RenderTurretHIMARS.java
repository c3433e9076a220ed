package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretHIMARS;

import net.minecraft.util.Mth;

/**
 * The HIMARS launcher. Like the artillery it faces +Z: the carriage turns half round from the yaw,
 * the launcher pitches about its hinge and the reload crane slides out along it.
 */
public class RenderTurretHIMARS extends RenderTurretBase<TileEntityTurretHIMARS> {

    public static final TurretState.Emitter<TileEntityTurretHIMARS> EMITTER = (turret, state, frame) -> {
        frame.push().obj(HIMARS, "Base").texture(HIMARS_BODY);
        var carriage = frame.push().obj(HIMARS, "Carriage").texture(HIMARS_BODY);
        carriage.pose.rotateY((state.yaw - 180F) * Mth.DEG_TO_RAD);
        var launcher = frame.push().obj(HIMARS, "Launcher").texture(HIMARS_BODY);
        launcher.pose.set(carriage.pose).translate(0F, 2.5F, 0F).rotateX(state.pitch * Mth.DEG_TO_RAD).translate(0F, -2.5F, 0F);
        float crane = Mth.lerp(state.partialTicks, turret.lastCrane, turret.crane);
        frame.push().obj(HIMARS, "Crane").texture(HIMARS_BODY).pose.set(carriage.pose).translate(0F, 0F, crane);
    };

    @Override
    protected TurretState.Emitter<TileEntityTurretHIMARS> emitter() {
        return EMITTER;
    }
}
