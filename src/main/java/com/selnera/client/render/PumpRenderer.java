/*
 * Renders a pump machine whose rotor turns and whose arms and piston move with it. setup declares
 * the model tree once: four mesh parts hang under one joint centred in the block and turned by
 * yaw, and each animated part reads its pose from PumpRenderState through a lambda. extract runs
 * per frame and fills that state from the block entity's facing and rotor angles, so every value
 * the lambdas read must be written there first.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.PumpAnimationState;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * T must be a block entity that also supplies the current and previous rotor angles used for
 * interpolation.
 */
public final class PumpRenderer<T extends BlockEntity & PumpAnimationState> extends GemBER<T, PumpRenderState> {
    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/pump.obj"));
    private final Surface surface;

    public PumpRenderer(Identifier texture) {
        // Every part in setup draws with this one cutout surface, which does not cull back faces.
        this.surface = Surface.cutoutNoCull(texture.toString());
    }

    protected void setup(Gem.Model<PumpRenderState> declaration) {
        Gem.Part<PumpRenderState> machine = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0.0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        // The rotor spins about Z through the point (0, 2.25, 0), 90 degrees behind the
        // interpolated rotor angle.
        machine.child(model.part("Rotor"), surface).spin(Gem.Axes.Z, 0.0F, 2.25F, 0.0F, s -> s.rotation - 90.0F);
        // Arms first slide up by lift and then tilt about Z through (0, 4.75, 0) by the negated
        // armAngle, so they follow the piston while swinging.
        machine.child(model.part("Arms"), surface)
                .slide(Gem.Axes.Y, s -> s.lift)
                .spin(Gem.Axes.Z, 0.0F, 4.75F, 0.0F, s -> -s.armAngle);
        machine.child(model.part("Piston"), surface).slide(Gem.Axes.Y, s -> s.lift);
    }

    @Override
    public PumpRenderState createRenderState() {
        return new PumpRenderState();
    }

    @Override
    public void extract(T be, PumpRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState blockState = be.getBlockState();
        int meta = MachineCore.facingOrdinal(blockState, 2);
        // WEST and any other orientation fall to the default of 0 degrees.
        float f = switch (ForgeDirection.getOrientation(meta)) {
            case SOUTH -> 90.0F;
            case EAST -> 180.0F;
            case NORTH -> 270.0F;
            default -> 0.0F;
        };
        state.yaw = f;

        // Interpolates between the last and current tick by partialTicks, so a last angle of 10, a
        // current of 20 and a partialTicks of 0.5 give 15.
        state.rotation = be.getLastRotor() + (be.getRotor() - be.getLastRotor()) * partialTicks;
        // Worked example: at rotation 0, sin is -0.5, cos is 0.5 and cath is sqrt(1.125), about
        // 1.061, so armAngle is acos(0.25) minus 90, about -14.5 degrees, and lift is about
        // -0.561; at rotation 90, armAngle and lift are both 0.
        double sin = Math.sin(state.rotation * Math.PI / 180D) * 0.5D - 0.5D;
        double cos = Math.cos(state.rotation * Math.PI / 180D) * 0.5D;
        double cath = Math.sqrt(1 + (cos * cos) / 2D);
        state.armAngle = (float) (Math.acos(cos / 2D) * 180.0D / Math.PI - 90.0D);
        state.lift = (float) (1.0D - cath + sin);
    }
}
