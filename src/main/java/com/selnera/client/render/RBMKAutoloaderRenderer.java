package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAutoloader;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * The RBMK autoloader on its column: the frame, and the piston that drops down into the column
 * while a rod is being swapped, which happens on the whole second.
 */
public final class RBMKAutoloaderRenderer extends GemBER<BlockEntityRBMKAutoloader, RBMKAutoloaderRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/rbmk/autoloader.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/rbmk_autoloader.png");

    public static final class State extends CompatRenderState {
        /** How far the piston has dropped, in blocks. */
        float drop;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var machine = declaration.offScreen().joint().translate(0.5F, 0F, 0.5F);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Piston"), surface).slide(Gem.Axes.Y, s -> -s.drop);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKAutoloader be, State state, float partialTicks, Vec3 cameraPosition) {
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        // The loader checks its column once a second; the piston dips over the first half of it.
        float t = (time % 20L + partialTicks) / 10F;
        state.drop = t < 1F ? (float) Math.sin(t * Math.PI) * 0.5F : 0F;
    }
}
