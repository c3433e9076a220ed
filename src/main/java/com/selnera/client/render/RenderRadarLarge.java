/*
 * Draws the large radar as two model parts under one joint that centres them on the block and
 * turns them half a turn about Y. Both parts use the same skin. Only Dish moves, its Y angle being
 * the negated rotation that extract interpolates into State each frame.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineRadarLarge;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/** The large NT radar. Both parts share one skin; only the dish turns. */
public final class RenderRadarLarge extends GemBER<TileEntityMachineRadarLarge, RenderRadarLarge.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/radar_large.obj"));
    private final Surface skin = Surface.cutoutNoCull("hbm:textures/models/machines/radar_large.png");

    protected void setup(Gem.Model<State> declaration) {
        Gem.Part<State> root = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5F, 0F, 0.5F).rotate(Gem.Axes.Y, 180F);
        root.child(model.part("Radar"), skin);
        // Unlike the smaller radar, the dish gets no extra offset, so it turns about the joint's
        // own centre.
        root.child(model.part("Dish"), skin).angle(Gem.Axes.Y, s -> -s.rotation);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMachineRadarLarge te, State state, float partialTicks, Vec3 cameraPosition) {
        // For example prev 90, rotation 100, partialTicks 0.5 gives 95.
        state.rotation = te.prevRotation + (te.rotation - te.prevRotation) * partialTicks;
    }

    public static final class State extends CompatRenderState {
        public float rotation;
    }
}
