package com.selnera.client.render;

import com.selnera.blocks.machine.MachineFan;
import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The industrial fan in the Gem pipeline: the housing is tilted toward the facing by a pitch and a
 * roll, and the blades spin about the housing's local y axis.
 */
public final class FanRenderer extends GemBER<MachineFan.TileEntityFan, FanRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/fan.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/fan.png");

    protected void setup(Gem.Model<FanRenderState> m) {
        Gem.Part<FanRenderState> rig = m.offScreen().viewDistance(256).joint()
                .translate(0.5f, 0.5f, 0.5f)
                .angle(Gem.Axes.X, (FanRenderState s) -> pitchOf(s.facing))
                .angle(Gem.Axes.Z, (FanRenderState s) -> rollOf(s.facing))
                .translate(0f, -0.5f, 0f);
        rig.child(model.part("Frame"), surface);
        // Negated so the blades turn the opposite way to the spin value's sign.
        rig.child(model.part("Blades"), surface).angle(Gem.Axes.Y, (FanRenderState s) -> -s.rotation);
    }

    /** Tilt about X that turns the model's +y toward the facing. */
    private static float pitchOf(Direction facing) {
        return switch(facing) {
            case DOWN -> 180f;
            case NORTH -> -90f;
            case SOUTH -> 90f;
            default -> 0f; //UP, EAST, WEST
        };
    }

    private static float rollOf(Direction facing) {
        return switch(facing) {
            case WEST -> 90f;
            case EAST -> -90f;
            default -> 0f; //UP, DOWN, NORTH, SOUTH
        };
    }

    @Override public FanRenderState createRenderState() { return new FanRenderState(); }

    @Override public void extract(MachineFan.TileEntityFan be, FanRenderState s, float partialTick, Vec3 cameraPos) {
        BlockState state = be.getBlockState();
        //states without a FACING property are rendered facing north
        s.facing = state.hasProperty(MachineFan.FACING) ? state.getValue(MachineFan.FACING) : Direction.NORTH;
        // Interpolates spin between ticks for smooth blade motion between server updates.
        s.rotation = be.prevSpin + (be.spin - be.prevSpin) * partialTick;
    }
}
