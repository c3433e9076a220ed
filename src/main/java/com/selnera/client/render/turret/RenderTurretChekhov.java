/*
 * Draws the Chekhov-style turret: the connectors, a carriage and body placed by mount, and a
 * barrel cluster that spins. The static emit routine takes the base and carriage textures as
 * arguments, so another turret type can reuse the same geometry with different skins.
 */
package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.tileentity.turret.TileEntityTurretChekhov;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class RenderTurretChekhov extends RenderTurretBase<TileEntityTurretChekhov> {

    public static final TurretState.Emitter<TileEntityTurretChekhov> EMITTER =
            (turret, state, frame) -> emit(turret, state, frame, BASE, CARRIAGE);


    /**
     * Only the base and carriage textures vary between callers; the body and barrel textures are
     * always the Chekhov ones.
     */
    static void emit(TileEntityTurretChekhov turret, TurretState<?> state, TurretFrame frame, Identifier baseTexture, Identifier carriageTexture) {
        connectors(frame, state.connectorMask);

        // Carriage, then Body inner-transformed
        var body = mount(frame, state, baseTexture,
                CHEKHOV, "Carriage", carriageTexture, 1.5f,
                CHEKHOV, "Body", CHEKHOV_BODY);

        // Barrels spin about the X axis through y=1.5 in the Body's frame.
        var spin = Mth.lerp(state.partialTicks, turret.lastSpin, turret.spin);
        // The barrels copy the body's pose returned by mount, so they follow both the yaw and the
        // pitch before adding their own spin.
        var barrels = frame.push().obj(CHEKHOV, "Barrels").texture(CHEKHOV_BARRELS);
        // The spin is interpolated between ticks and negated, then converted to radians. Because
        // the rotation is wrapped in a translate and its inverse, the barrels turn in place about
        // y=1.5 rather than swinging about the model origin.
        barrels.pose.set(body)
                .translate(0, 1.5f, 0).rotateX(-spin * 0.017453292F).translate(0, -1.5f, 0);
    }


    @Override
    protected TurretState.Emitter<TileEntityTurretChekhov> emitter() {
        return EMITTER;
    }
}
