/*
 * Builds the artillery turret's model for one frame as four parts pushed into the frame: a fixed
 * base, a carriage turned by yaw, a cannon pitched on top of the carriage, and a barrel that
 * slides back with recoil. Each part after the carriage starts by copying the pose of the part it
 * rides on, so the parts must be built in this order.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretArty;

import net.minecraft.util.Mth;

public class RenderTurretArty extends RenderTurretBase<TileEntityTurretArty> {

    public static final TurretState.Emitter<TileEntityTurretArty> EMITTER = (turret, state, frame) -> {
        frame.push().obj(ARTY, "Base").texture(ARTY_BODY);

        var carriage = frame.push().obj(ARTY, "Carriage").texture(ARTY_BODY);
        // Turns degrees into radians after a 180 degree offset, so a yaw of 180 leaves the
        // carriage unrotated.
        carriage.pose.rotateY((state.yaw - 180) * 0.017453292F);

        var cannon = frame.push().obj(ARTY, "Cannon").texture(ARTY_BODY);
        // Translating up, rotating, then translating back makes the cannon pitch about the pivot
        // at y=3 instead of the model origin.
        cannon.pose.set(carriage.pose)
                .translate(0, 3, 0).rotateX(state.pitch * 0.017453292F).translate(0, -3, 0);

        // Blends the barrel position between the last two ticks and scales it by 2.5; a barrelPos
        // of 1 pushes the barrel 2.5 units along Z.
        var recoil = (float) (Mth.lerp(state.partialTicks, turret.lastBarrelPos, turret.barrelPos) * 2.5);
        frame.push().obj(ARTY, "Barrel").texture(ARTY_BODY).pose.set(cannon.pose)
                .translate(0, 0, recoil);
    };


    @Override
    protected TurretState.Emitter<TileEntityTurretArty> emitter() {
        return EMITTER;
    }
}
