/*
 * Draws the radar as two model parts under one joint that centres them on the block and turns them
 * half a turn about Y. Base stays fixed, while Dish takes its Y angle from State.rotation. extract
 * fills that value each frame from the tile entity, and setup's lambda reads it back.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * The NT radar: the housing is static, and the dish turns with the synced rotation.
 */
public final class RenderRadar extends GemBER<TileEntityMachineRadarNT, RenderRadar.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/radar.obj"));
    private final Surface base = Surface.cutoutNoCull("hbm:textures/models/machines/radar_base.png");
    private final Surface dish = Surface.cutoutNoCull("hbm:textures/models/machines/radar_dish.png");

    protected void setup(Gem.Model<State> declaration) {
        Gem.Part<State> root = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5F, 0F, 0.5F).rotate(Gem.Axes.Y, 180F);
        root.child(model.part("Base"), base);
        // The angle is the negated rotation, and the -0.125 X shift applies to the dish only, not
        // to Base.
        root.child(model.part("Dish"), dish).angle(Gem.Axes.Y, s -> -s.rotation).translate(-0.125F, 0F, 0F);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMachineRadarNT te, State state, float partialTicks, Vec3 cameraPosition) {
        // Blends the previous and current rotation by the partial tick, for example prev 10,
        // rotation 20, partialTicks 0.25 gives 12.5.
        state.rotation = te.prevRotation + (te.rotation - te.prevRotation) * partialTicks;
    }

    public static final class State extends CompatRenderState {
        /**
         * Written by extract and read only by the Dish angle lambda.
         */
        public float rotation;
    }
}
