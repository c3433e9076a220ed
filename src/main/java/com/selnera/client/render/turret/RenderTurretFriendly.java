/*
 * Renders the friendly turret by running the Chekhov geometry with the friendly base and carriage
 * textures, so any change to that shared routine also changes this turret.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretFriendly;

public class RenderTurretFriendly extends RenderTurretBase<TileEntityTurretFriendly> {

    public static final TurretState.Emitter<TileEntityTurretFriendly> EMITTER =
            (turret, state, frame) -> RenderTurretChekhov.emit(turret, state, frame, BASE_FRIENDLY, CARRIAGE_FRIENDLY);


    @Override
    protected TurretState.Emitter<TileEntityTurretFriendly> emitter() {
        return EMITTER;
    }
}
