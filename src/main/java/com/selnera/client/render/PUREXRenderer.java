/*
 * Draws the PUREX machine by declaring a Gem model once in setup and filling a PurexRenderState
 * each frame in extract, whose fields the model's lambdas then read. All four parts hang under one
 * joint centred in the block and turned by the facing yaw plus a fixed quarter turn. The frame
 * shows only while the block entity's frame flag is set. The fan and pump move with the
 * interpolated anim value.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachinePUREX;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The PUREX machine on Golem: base, optional frame, spinning fan and sliding pump. */
public class PUREXRenderer extends GemBER<TileEntityMachinePUREX, PurexRenderState> {

    /** Quarter turn applied on top of the block's facing. */
    private static final float BASE_YAW = 90F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/purex.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/purex.png");

    @Override
    protected void setup(Gem.Model<PurexRenderState> declaration) {
        // The joint moves the origin to the block centre, so the children attached below share
        // this centring and turn.
        Gem.Part<PurexRenderState> machine = declaration.offScreen().viewDistance(256)
                .joint().translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, state -> BASE_YAW + state.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Frame"), surface).visibleIf(state -> state.showFrame);
        // The fan turns about Z around the pivot (1.5, 1.25, 0) by 45 degrees per anim unit,
        // wrapped at 360; anim 10 gives 450 % 360 = 90 degrees.
        machine.child(model.part("Fan"), surface)
                .spin(Gem.Axes.Z, 1.5F, 1.25F, 0F, state -> (float) (state.anim * 45D % 360D));
        machine.child(model.part("Pump"), surface)
                .slide(Gem.Axes.X, state -> (float) (sps(state.anim * 0.25) * 0.5));
    }

    /**
     * cos x lies in [-1, 1], so the sine's argument lies in [-pi/2, pi/2] and the result stays in
     * [-1, 1]; the pump therefore slides between -0.5 and 0.5 on X, reaching 0.5 when x is 0.
     */
    private static double sps(double x) {
        return Math.sin((Math.PI / 2D) * Math.cos(x));
    }

    @Override
    public PurexRenderState createRenderState() {
        return new PurexRenderState();
    }

    @Override
    public void extract(TileEntityMachinePUREX be, PurexRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        // Facing ordinal 3 maps to 180, 4 to 90 and 5 to 270 degrees; any other value, 2 included,
        // gives 0.
        float ry = switch (meta) {
            case 3 -> 180F;
            case 4 -> 90F;
            case 5 -> 270F;
            default -> 0F;
        };
        state.yaw = ry;
        state.showFrame = be.frame;
        // Linear blend between the last two ticks, e.g. prevAnim 4, anim 6 and partialTicks 0.5
        // give 5.
        state.anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
    }
}
