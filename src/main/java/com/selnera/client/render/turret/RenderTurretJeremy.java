/*
 * Draws the Jeremy turret as its connectors plus the Chekhov carriage, with the Jeremy gun mounted
 * on it by the shared mount helper.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretJeremy;

public class RenderTurretJeremy extends RenderTurretBase<TileEntityTurretJeremy> {

    public static final TurretState.Emitter<TileEntityTurretJeremy> EMITTER = (turret, state, frame) -> {
        connectors(frame, state.connectorMask);

        mount(frame, state, BASE,
                CHEKHOV, "Carriage", CARRIAGE, 1.5f,
                JEREMY, "Gun", JEREMY_GUN);
    };


    @Override
    protected TurretState.Emitter<TileEntityTurretJeremy> emitter() {
        return EMITTER;
    }
}
