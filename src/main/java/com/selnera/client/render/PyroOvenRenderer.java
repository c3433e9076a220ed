/*
 * Renders a pyro oven with a sliding part and a spinning fan. setup declares three parts under one
 * joint turned by yaw, and the slide and spin are derived in lambdas from the interpolated anim
 * counter. extract supplies that counter and the yaw, with BASE_YAW folded into the yaw.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.oil.TileEntityMachinePyroOven;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class PyroOvenRenderer extends GemBER<TileEntityMachinePyroOven, PyroOvenRenderState> {
    private static final float BASE_YAW = 180.0F;
    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/pyrooven.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/pyrooven.png");

    protected void setup(Gem.Model<PyroOvenRenderState> declaration) {
        Gem.Part<PyroOvenRenderState> machine = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0.0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Oven"), surface);
        machine.child(model.part("Slider"), surface)
                .slide(Gem.Axes.X, s -> (float) (sps(s.anim * 0.125D) / 2D - 0.5D));
        machine.child(model.part("Fan"), surface)
                .spin(Gem.Axes.Y, 1.5F, 0.0F, 1.5F, s -> (float) ((s.anim * 45.0D) % 360.0D));
    }

    /**
     * Has period 2π and range [-1, 1]. Near its peaks it is flatter than a plain cosine, because
     * cos(x) ≈ 1 - x²/2 gives about 1 - π²x⁴/32.
     */
    private static double sps(double x) {
        return Math.sin(1.5707963267948966D * Math.cos(x));
    }

    @Override
    public PyroOvenRenderState createRenderState() {
        return new PyroOvenRenderState();
    }

    @Override
    public void extract(TileEntityMachinePyroOven be, PyroOvenRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        float f = switch (meta) {
            case 3 -> 180.0F;
            case 4 -> 90.0F;
            case 5 -> 270.0F;
            default -> 0.0F;
        };
        // BASE_YAW is added here rather than in the joint, so ordinal 4 gives 270 degrees and an
        // unmatched ordinal gives 180.
        state.yaw = BASE_YAW + f;
        state.anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
    }
}
