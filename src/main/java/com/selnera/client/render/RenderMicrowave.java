/*
 * Draws the microwave from a declared model: a body and a plate that spins about Y, both turned to
 * the block's facing. extract computes the yaw and the plate angle from the cook time and speed.
 * The time is interpolated within the tick so the plate turns smoothly.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.MachineMicrowave;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMicrowave;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The microwave: its plate turns while a dish cooks, faster at higher speed. */
public final class RenderMicrowave extends GemBER<TileEntityMicrowave, MicrowaveRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/microwave.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/microwave.png");

    @Override
    protected void setup(Gem.Model<MicrowaveRenderState> declaration) {
        // The joint centres the pivot in the block so the facing turn keeps the model in place.
        var oven = declaration.joint().translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        oven.child(model.part("Body"), surface);
        oven.child(model.part("Plate"), surface).spin(Gem.Axes.Y, 0F, 0F, 0.0625F, s -> s.plate);
    }

    @Override
    public MicrowaveRenderState createRenderState() {
        return new MicrowaveRenderState();
    }

    @Override
    public void extract(TileEntityMicrowave be, MicrowaveRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // A block state without FACING gets yaw 0.
        state.yaw = block.hasProperty(MachineMicrowave.FACING) ? Facing.yaw(block.getValue(MachineMicrowave.FACING), 180) : 0F;
        // The dish turns a whole turn over each cook; time counts up by the speed each tick.
        float time = be.time > 0 ? be.time + be.speed * partialTicks : 0F;
        // The angle is time / MAX_TIME × 360 × 4, wrapped to 0–360; at time = MAX_TIME / 8 this is
        // 45 × 4 = 180°.
        state.plate = time * 360F / TileEntityMicrowave.MAX_TIME * 4F % 360F;
    }
}
