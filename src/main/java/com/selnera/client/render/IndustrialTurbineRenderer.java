package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineIndustrialTurbine;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Industrial Turbine: one OBJ with a stationary {@code Turbine} body, a {@code Gauge} needle
 * driven by the first tank's fluid type and a {@code Flywheel} spun by the interpolated rotor
 * ({@code lastRotor → rotor}), posed by facing.
 */
public final class IndustrialTurbineRenderer extends GemBER<TileEntityMachineIndustrialTurbine, IndustrialTurbineRenderState> {

    /**
     * Loaded once per renderer instance; the parts named below must exist in this OBJ.
     */
    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/industrial_turbine.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/industrial_turbine.png");

    protected void setup(Gem.Model<IndustrialTurbineRenderState> declaration) {
        // Joint moves to the block centre, then turns by yaw, so every child part turns around the
        // centre.
        Gem.Part<IndustrialTurbineRenderState> machine = declaration.offScreen().viewDistance(256)
                .joint()
                    .translate(0.5F, 0F, 0.5F)
                    .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Turbine"), surface);
        // The needle: base 135°, -90° per fluid step away from steam.
        machine.child(model.part("Gauge"), surface)
                .spin(Gem.Axes.Z, 0F, 1.5F, 0F, s -> s.gauge);
        // Spun around the pivot (0, 1.5, 0) with the negated rotor angle, so the flywheel turns
        // opposite to the rotor's sign.
        machine.child(model.part("Flywheel"), surface)
                .spin(Gem.Axes.Z, 0F, 1.5F, 0F, s -> -s.rotor);
    }

    @Override
    public IndustrialTurbineRenderState createRenderState() {
        return new IndustrialTurbineRenderState();
    }

    @Override
    public void extract(TileEntityMachineIndustrialTurbine be, IndustrialTurbineRenderState state, float partialTicks, Vec3 cameraPosition) {
        var bs = be.getBlockState();
        // Facing read with 2 as the fallback ordinal; any direction other than WEST, SOUTH or EAST
        // yields 0°.
        int meta = MachineCore.facingOrdinal(bs, 2);
        float facingYaw = switch(ForgeDirection.getOrientation(meta)) {
            case WEST -> 90F;
            case SOUTH -> 180F;
            case EAST -> 270F;
            default -> 0;
        };
        // The extra 180° matches the model's own orientation, e.g. EAST gives 180 + 270 = 450°.
        state.yaw = 180F + facingYaw;
        // Each legacy-id step away from steam subtracts 90°: steam gives 135°, the next id 45°,
        // the one before 225°.
        state.gauge = 135F - (Fluids.legacyId(be.tanks[0].getTankType()) - Fluids.legacyId(Fluids.STEAM)) * 90F;
        // Rotor angle lerped between the last and current tick.
        state.rotor = be.lastRotor + (be.rotor - be.lastRotor) * partialTicks;
    }
}
