/*
 * Renders the generator as a body and a rotor under one joint. The joint is centred in the block,
 * turned by the facing yaw, scaled to a sixth, and shifted back half a model unit on Z. extract
 * sets the yaw from the facing ordinal and interpolates the rotor angle between prevRotation and
 * rotation using partialTicks.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineIGenerator;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Generator body + a rotor — the rotor spins about its local Z axis by the
 * angle interpolated from the TE's {@code rotation}/{@code prevRotation}.
 * The whole thing is yaw-rotated by the block's facing.
 */
public final class RenderIGenerator extends GemBER<TileEntityMachineIGenerator, IGeneratorRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/igen.obj"));
    private final Surface surface = Surface.cutoutNoCull("hbm:textures/models/machines/igen.png");

    protected void setup(Gem.Model<IGeneratorRenderState> declaration) {
        Gem.Part<IGeneratorRenderState> machine = declaration
                .viewDistance(256)
                .joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw)
                .scale(0.16666667F) // 1/6
                .translate(0F, 0F, -0.5F);
        machine.child(model.part("Body"), surface);
        machine.child(model.part("Rotor"), surface)
                .spin(Gem.Axes.Z, 0F, 1.5F, 0F, s -> -s.rotor);
    }

    @Override
    public IGeneratorRenderState createRenderState() { return new IGeneratorRenderState(); }

    @Override
    public void extract(TileEntityMachineIGenerator be, IGeneratorRenderState state, float partialTicks, Vec3 cameraPosition) {
        int meta = MachineCore.facingOrdinal(be.getBlockState(), /*defaultIndex*/ 2);
        state.yaw = switch (meta) {
            case 4 -> 270F; // west
            case 5 -> 90F;  // east
            case 2 -> 180F; // north
            default -> 0F;
        };
        // This is a linear blend: prevRotation 10, rotation 20 and partialTicks 0.25 give 12.5.
        state.rotor = be.prevRotation + (be.rotation - be.prevRotation) * partialTicks;
    }
}
