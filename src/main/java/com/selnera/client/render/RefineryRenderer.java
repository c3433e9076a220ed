/*
 * Draws a refinery from one of two meshes, intact or exploded. Both meshes share one texture and
 * the same placement: centred on the block and turned 180° about Y. extract copies the block
 * entity's hasExploded flag into State. The two visibleIf tests are complements, so exactly one
 * mesh is shown each frame.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.oil.TileEntityMachineRefinery;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Set;

import net.minecraft.world.phys.Vec3;

public class RefineryRenderer extends GemBER<TileEntityMachineRefinery, RefineryRenderer.State> {

    private final WavefrontObj intact = WavefrontObj.load(Ids.of("hbm", "models/machines/refinery.obj"));
    private final WavefrontObj torn = WavefrontObj.load(Ids.of("hbm", "models/machines/refinery_exploded.obj"));
    /**
     * Surface takes a string, so the built id is converted to text here.
     */
    private final Surface skin = Surface.cutoutNoCull(Ids.of("hbm", "textures/models/machines/refinery.png").toString());

    @Override
    protected void setup(Gem.Model<State> template) {
        template.offScreen().viewDistance(256);
        // The intact mesh is shown only while exploded is false.
        template.part(intact.allExcept(Set.of(), false), skin)
                .translate(0.5f, 0f, 0.5f).rotate(Gem.Axes.Y, 180f)
                .visibleIf(s -> !s.exploded);
        // The exploded mesh mirrors the intact one's transform exactly, so switching between them
        // leaves the footprint unchanged.
        template.part(torn.allExcept(Set.of(), false), skin)
                .translate(0.5f, 0f, 0.5f).rotate(Gem.Axes.Y, 180f)
                .visibleIf(s -> s.exploded);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityMachineRefinery be, State state, float partialTicks, Vec3 cameraPosition) {
        // This is the only per-frame value. Nothing else varies between frames.
        state.exploded = be.hasExploded;
    }

    /**
     * This render state carries a single flag that selects which of the two meshes is visible.
     */
    public static class State extends CompatRenderState {
        public boolean exploded;
    }
}
