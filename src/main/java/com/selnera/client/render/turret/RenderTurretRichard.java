/*
 * Draws the Richard turret's launcher on the Chekhov carriage, then adds one missile model for
 * each loaded round. Each missile is placed relative to the one before it, so the rack fills in
 * row by row.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretRichard;

public class RenderTurretRichard extends RenderTurretBase<TileEntityTurretRichard> {

    public static final TurretState.Emitter<TileEntityTurretRichard> EMITTER = (turret, state, frame) -> {
        connectors(frame, state.connectorMask);

        var launcher = mount(frame, state, BASE,
                CHEKHOV, "Carriage", CARRIAGE, 1.5f,
                RICHARD, "Launcher", RICHARD_BODY);

        // Loaded missiles are placed off the previous one; after slots 2/6/9/13 the next
        // missile starts a new, lower row instead of stepping along the current one.
        TurretFrame.Part prev = null;
        // When nothing is loaded, the loop does not run and no missile parts are pushed.
        for (var i = 0; i < turret.loaded; i++) {
            var missile = frame.push().obj(RICHARD, "MissileLoaded").texture(RICHARD_BODY);
            if (prev == null) {
                // Only the first missile is anchored to the launcher; every later one chains off
                // the missile before it.
                missile.pose.set(launcher).translate(0, 0.375f, 0.1875f);
            } else {
                missile.pose.set(prev.pose);
                // Here i - 1 is the index of the previous missile. Missiles 0 to 2 step Z by
                // -0.1875 each, reaching -0.375. Missile 3 then moves to Z -0.375 + 0.46875 =
                // 0.09375, and drops 0.1875 to start the next row.
                switch (i - 1) {
                    case 2, 6, 9, 13 -> missile.pose.translate(0, -0.1875f, 0.46875f);
                    default -> missile.pose.translate(0, 0, -0.1875f);
                }
            }
            prev = missile;
        }
    };

    @Override
    protected TurretState.Emitter<TileEntityTurretRichard> emitter() {
        return EMITTER;
    }
}
