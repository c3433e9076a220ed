package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.FluidContainers;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Combustion engine rendered with Gem. The {@code Engine} part stays static; the {@code Canister}
 * is tinted by the tank's fluid type (white when the type has no canister); the {@code Hatch}
 * swings with the door angle.
 */
public final class CombustionEngineRenderer extends GemBER<TileEntityMachineCombustionEngine, CombustionEngineRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/combustion_engine.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/combustion_engine.png");

    protected void setup(Gem.Model<CombustionEngineRenderState> declaration) {
        // Centres the model on the block, turns it, then shifts the model origin in the turned
        // frame, so the offset follows the facing.
        var machine = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, (CombustionEngineRenderState s) -> s.yaw)
                .translate(-0.5F, 0F, 3F);
        machine.child(model.part("Engine"), surface);
        machine.child(model.part("Canister"), surface).tint(s -> s.canisterColor);
        // The hatch hinge sits one block along X and -43/16 blocks along Z; the door angle is
        // negated to swing it the right way.
        machine.child(model.part("Hatch"), surface).spin(Gem.Axes.Y, 1F, 0F, -43F / 16F, (CombustionEngineRenderState s) -> -s.doorAngle);
    }

    @Override
    public CombustionEngineRenderState createRenderState() {
        return new CombustionEngineRenderState();
    }

    @Override
    public void extract(TileEntityMachineCombustionEngine be, CombustionEngineRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        // The quarter-turn base is added here, so the angle() in setup uses s.yaw directly.
        state.yaw = 90F + switch (meta) {
            case 5 -> 270F; //EAST
            case 4 -> 90F;  //WEST
            case 3 -> 180F; //SOUTH
            case 2 -> 0F;   //NORTH
            default -> 0F;
        };
        // Interpolated between ticks so the hatch swings smoothly.
        state.doorAngle = be.prevDoorAngle + (be.doorAngle - be.prevDoorAngle) * partialTicks;
        FluidType tankType = be.tank.getTankType();
        state.canisterColor = FluidContainers.hasCanister(tankType)
                ? legacyCanisterTint(FluidContainers.canisterColor(tankType)) : 0xFFFFFFFF;
    }

    /**
     * Scales each 0xRRGGBB channel by 255/256, rounds it and packs the result into an opaque ARGB
     * tint.
     */
    private static int legacyCanisterTint(int rgb) {
        // Divides by 256 rather than 255, so full 255 maps to round(254.0) = 254, never 255.
        int r = Math.round((rgb >> 16 & 0xFF) / 256F * 255F);
        int g = Math.round((rgb >> 8 & 0xFF) / 256F * 255F);
        int b = Math.round((rgb & 0xFF) / 256F * 255F);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
