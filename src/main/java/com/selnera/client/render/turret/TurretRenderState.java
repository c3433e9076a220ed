package com.selnera.client.render.turret;

import com.selnera.tileentity.turret.TileEntityTurretBaseNT;

import dev.golem.core.render.CompatRenderState;

/**
 * Render state for one turret, parameterised by the renderer's type argument.
 */
public final class TurretRenderState<T extends TileEntityTurretBaseNT> extends CompatRenderState {

    /**
     * The sampled turret state and the frame its {@link TurretState.Emitter} recorded.
     */
    public final TurretState<T> turret;

    /**
     * Each render state owns its own TurretState and frame, so frames are not shared between
     * turrets.
     */
    public TurretRenderState(TurretState.Emitter<T> emitter) {
        this.turret = new TurretState<>(emitter);
    }
}
