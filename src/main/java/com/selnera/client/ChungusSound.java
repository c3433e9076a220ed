package com.selnera.client;

import com.selnera.tileentity.machine.TileEntityChungus;

/**
 * The Leviathan turbine's sound loop: plays while the turbine turns or the fan still has acceleration;
 * volume and pitch scale with the fan acceleration divided by 25 (max gain 0.5, pitch base 0.25).
 */
public final class ChungusSound {

    private ChungusSound() {}

    public static void tick(TileEntityChungus be) {
        // The acceleration scaled so 25 gives 1, the top of the intended volume and pitch range.
        float roll = be.fanAcceleration / 25.0F;
        // At roll 1 the volume is 0.5 and the pitch 1.0; at roll 0 the pitch is 0.25.
        be.audioLoop(be.isTurning() || be.fanAcceleration > 0, 0.5F * roll, 0.25F + 0.75F * roll);
    }
}
