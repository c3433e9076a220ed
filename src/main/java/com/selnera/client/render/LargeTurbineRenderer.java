/*
 * Draws the large turbine block entity. setup builds a joint that moves the pivot to the block
 * centre, turns it by the state's yaw and shifts it one block along Z; it hangs a fixed body and a
 * blade group spun around Z under that joint. extract fills the state's yaw and rotor on each
 * frame, and the setup lambdas read those fields.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineLargeTurbine;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Large Turbine: one OBJ with a stationary body plus a blade group the rotor spins on the
 * model-space Z axis ({@code getRotor}, in degrees), posed by facing.
 */
public final class LargeTurbineRenderer extends GemBER<TileEntityMachineLargeTurbine, LargeTurbineRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/turbine.obj"));
    private final Surface body = Surface.cutout("hbm:textures/models/machines/turbine.png");
    /**
     * The blades use their own texture, separate from the body's.
     */
    private final Surface blades = Surface.cutout("hbm:textures/models/machines/turbofan_blades.png");

    protected void setup(Gem.Model<LargeTurbineRenderState> declaration) {
        Gem.Part<LargeTurbineRenderState> machine = declaration.offScreen().viewDistance(256)
                .joint()
                    .translate(0.5F, 0F, 0.5F)
                    .angle(Gem.Axes.Y, s -> s.yaw)
                    .translate(0F, 0F, -1F);
        machine.child(model.parts(Set.of("Body"), true), body);
        // Spun around the pivot (0, 1, 0).
        machine.child(model.parts(Set.of("Blades"), true), blades)
                .spin(Gem.Axes.Z, 0F, 1F, 0F, s -> s.rotor);
    }

    @Override
    public LargeTurbineRenderState createRenderState() {
        return new LargeTurbineRenderState();
    }

    @Override
    public void extract(TileEntityMachineLargeTurbine be, LargeTurbineRenderState state, float partialTicks, Vec3 cameraPosition) {
        var bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        // Facings not listed, NORTH among them, fall to 0. For example, WEST gives 90, so the yaw
        // becomes 270; NORTH gives a yaw of 180.
        float facingYaw = switch(ForgeDirection.getOrientation(meta)) {
            case WEST -> 90F;
            case SOUTH -> 180F;
            case EAST -> 270F;
            default -> 0;
        };
        state.yaw = 180F + facingYaw;
        // The rotor angle is in degrees and is read with the frame's partial tick.
        state.rotor = be.getRotor(partialTicks);
    }
}
