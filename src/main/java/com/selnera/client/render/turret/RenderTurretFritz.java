/*
 * Draws the Fritz turret, adding connector bits on top of those in the state before the standard
 * carriage and gun are mounted on the Chekhov carriage.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.lib.Library;
import com.selnera.tileentity.turret.TileEntityTurretFritz;

public class RenderTurretFritz extends RenderTurretBase<TileEntityTurretFritz> {

    public static final TurretState.Emitter<TileEntityTurretFritz> EMITTER = (turret, state, frame) -> {
        // Starts from the state's mask, so the live checks below can only add connectors and never
        // remove them.
        var mask = state.connectorMask;
        // Connectors also show for neighbours that accept the tank's fluid, checked live.
        if (turret.getLevel() != null) {
            var conPos = turret.getConPos();
            // Stops at 8 so each bit fits the mask, and also at the array length so a shorter list
            // does not overrun it.
            for (var i = 0; i < 8 && i < conPos.length; i++) {
                var dp = conPos[i];
                if (Library.canConnectFluid(turret.getLevel(), dp.getPos(), dp.getDir(), turret.tank.getTankType())) {
                    // Connector index i sets bit i; for example, index 3 adds 8 to the mask.
                    mask |= 1 << i;
                }
            }
        }
        connectors(frame, mask);

        mount(frame, state, BASE,
                CHEKHOV, "Carriage", CARRIAGE, 1.5f,
                FRITZ, "Gun", FRITZ_BODY);
    };

    @Override
    protected TurretState.Emitter<TileEntityTurretFritz> emitter() {
        return EMITTER;
    }
}
