package com.selnera.client.render.turret;

import static com.selnera.client.render.turret.TurretResources.*;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.turret.TileEntityTurretHoward;

import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/** The Howard CIWS: a body on the CIWS carriage with a spinning bundle of barrels. */
public class RenderTurretHoward extends RenderTurretBase<TileEntityTurretHoward> {

    public static final TurretState.Emitter<TileEntityTurretHoward> EMITTER = (turret, state, frame) -> {
        connectors(frame, state.connectorMask);
        emit(frame, state, HOWARD, BASE, CARRIAGE_CIWS, HOWARD_BODY, HOWARD_BARRELS,
                Mth.lerp(state.partialTicks, turret.lastSpin, turret.spin));
    };

    /** The Howard's parts from {@code model} in the given skins, the barrels turned {@code spin} degrees. */
    static void emit(TurretFrame frame, TurretState<?> state, WavefrontObj model, Identifier base, Identifier carriage,
            Identifier body, Identifier barrels, float spin) {
        Matrix4f pose = mount(frame, state, base, model, "Carriage", carriage, 1.5F, model, "Body", body);
        // The barrels turn about the X axis through the pivot 1.5 up.
        frame.push().obj(model, "Barrels").texture(barrels)
                .pose.set(pose).translate(0F, 1.5F, 0F).rotateX(-spin * Mth.DEG_TO_RAD).translate(0F, -1.5F, 0F);
    }

    @Override
    protected TurretState.Emitter<TileEntityTurretHoward> emitter() {
        return EMITTER;
    }
}
