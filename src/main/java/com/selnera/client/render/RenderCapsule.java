/*
 * Draws the Soyuz lander as one model part that is centred, lowered and tilted. `extract` reads
 * the block's rusted flag into the state, and the `skin` hook swaps between the clean and rust
 * textures based on that flag.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.SoyuzCapsule;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.storage.TileEntitySoyuzCapsule;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Soyuz Capsule renderer. Draws the tilted lander, switching to the rusted texture when the block
 * state is marked as rusted.
 */
public final class RenderCapsule extends GemBER<TileEntitySoyuzCapsule, RenderCapsule.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/soyuz_lander.obj"));
    private final Surface clean = Surface.cutoutCull("hbm:textures/models/soyuz_capsule/soyuz_lander.png");
    private final Surface rust = Surface.cutoutCull("hbm:textures/models/soyuz_capsule/soyuz_lander_rust.png");

    protected void setup(Gem.Model<State> declaration) {
        // The pose is fixed: centre on the block, drop 0.25, turn -25° about Y, then tilt 15°
        // about Z. Only the texture depends on the state.
        declaration.offScreen().viewDistance(256)
                .joint().translate(0.5f, 0, 0.5f).translate(0, -0.25f, 0)
                .rotate(Gem.Axes.Y, -25f).rotate(Gem.Axes.Z, 15f)
                .child(model.part("Capsule"), clean)
                .skin(s -> s.rusted ? rust : clean);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntitySoyuzCapsule capsule, State state, float partialTicks, Vec3 cameraPosition) {
        // The `hasProperty` check makes a block state without RUSTED count as clean instead of
        // failing the `getValue` lookup.
        state.rusted = capsule.getBlockState().hasProperty(SoyuzCapsule.RUSTED)
                && capsule.getBlockState().getValue(SoyuzCapsule.RUSTED);
    }

    public static final class State extends CompatRenderState {
        public boolean rusted;
    }
}
