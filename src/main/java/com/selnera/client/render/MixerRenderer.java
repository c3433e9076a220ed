/*
 * Renders the mixer from a declaration built once in setup. The body is static, the stirrer turns
 * about Y by the interpolated rotation, and a translucent fluid column is given order 1. The
 * column is shown only while the output tank's fill fraction is above zero. It is scaled about
 * height one, so a vertex at height y ends at 1 + fillScale × (y − 1). For example, at fillScale
 * 0.5 a top at y 2 sits at 1.5. extract refreshes the rotation, fill fraction and colour in the
 * state each frame.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.machine.TileEntityMachineMixer;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * The mixer: the vat with its stirrer turning, and the mixed fluid in the output tank rising in
 * the glass, tinted its colour.
 */
public final class MixerRenderer extends GemBER<TileEntityMachineMixer, MixerRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/mixer.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/mixer.png");
    private final Surface fluid = Surface.translucent("hbm:textures/models/machines/mixer_fluid.png");

    @Override
    protected void setup(Gem.Model<MixerRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(96).joint().translate(0.5F, 0F, 0.5F);
        machine.child(model.part("Main"), surface);
        machine.child(model.part("Mixer"), surface).angle(Gem.Axes.Y, s -> s.rotation);
        // The fluid column stands on the vat's floor, one block up, and grows from there.
        machine.child(model.part("Fluid"), fluid)
                .visibleIf(s -> s.fillScale > 0F)
                .translate(0F, 1F, 0F).stretch(Gem.Axes.Y, s -> s.fillScale).translate(0F, -1F, 0F)
                .tint(s -> s.fluidColor)
                .order(1);
    }

    @Override
    public MixerRenderState createRenderState() {
        return new MixerRenderState();
    }

    @Override
    public void extract(TileEntityMachineMixer be, MixerRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Interpolates between the last two ticks. For example, with prevRotation 10, rotation 30
        // and partialTicks 0.25, the result is 15.
        state.rotation = be.prevRotation + (be.rotation - be.prevRotation) * partialTicks;
        FluidTankNTM output = be.tanks[2];
        // An empty type or a non-positive capacity gives 0, which also avoids dividing by zero.
        // Otherwise 4000 of 16000 gives 0.25.
        state.fillScale = output.getTankType() == Fluids.NONE || output.getMaxFill() <= 0
                ? 0F : (float) output.getFill() / output.getMaxFill();
        // Setting the top byte makes the tint fully opaque, whatever the upper byte of the fluid's
        // colour holds.
        state.fluidColor = 0xFF000000 | output.getTankType().getColor();
    }
}
