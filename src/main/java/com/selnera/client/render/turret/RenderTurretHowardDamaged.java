/*
 * Draws the wrecked Howard turret by handing the damaged model and rusted skins to
 * RenderTurretHoward.emit, with a spin of 0 so the barrels stay at their rest angle every frame.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretHowardDamaged;

/** The wrecked Howard: its own battered model in rusted skins, the barrels seized. */
public class RenderTurretHowardDamaged extends RenderTurretBase<TileEntityTurretHowardDamaged> {

    /**
     * No connector pieces are pushed here, unlike the Howard's emitter, so the wiring around the
     * base never shows.
     */
    public static final TurretState.Emitter<TileEntityTurretHowardDamaged> EMITTER = (turret, state, frame) ->
            RenderTurretHoward.emit(frame, state, HOWARD_DAMAGED, BASE_RUSTED, CARRIAGE_CIWS_RUSTED,
                    HOWARD_RUSTED, HOWARD_BARRELS_RUSTED, 0F);

    @Override
    protected TurretState.Emitter<TileEntityTurretHowardDamaged> emitter() {
        return EMITTER;
    }
}
