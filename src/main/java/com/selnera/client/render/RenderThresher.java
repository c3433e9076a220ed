/*
 * Renders the thresher block entity from its model. The whole machine is turned about Y to the
 * block's facing. The drum spins about X inside the body, and the engine part slides up and down.
 * Each frame, extract reads the facing, the interpolated spin and the running flag into the render
 * state, and the setup lambdas read them back.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineThresher;
import com.selnera.util.Facing;
import com.selnera.util.GameTime;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The thresher: the drum turns while it runs and the engine on its frame shakes. */
public final class RenderThresher extends GemBER<TileEntityMachineThresher, ThresherRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/thresher.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/thresher.png");

    @Override
    protected void setup(Gem.Model<ThresherRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        var body = machine.child(model.part("Body"), surface);
        // The drum is a child of the body, so it follows the body. Its own rotation pivots at (0,
        // 1, 1.5) in machine space.
        body.child(model.part("Drum"), surface).spin(Gem.Axes.X, 0F, 1F, 1.5F, s -> s.spin);
        machine.child(model.part("Engine"), surface).slide(Gem.Axes.Y, s -> (float) s.engine);
    }

    @Override
    public ThresherRenderState createRenderState() {
        return new ThresherRenderState();
    }

    @Override
    public void extract(TileEntityMachineThresher be, ThresherRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Turns the block's facing into a yaw. The 90 is this model's offset, where the rock mill
        // and sawmill pass 0.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        // Interpolates between the last two ticks. For example, lastSpin 10, spin 20 and
        // partialTicks 0.25 give 12.5.
        state.spin = be.lastSpin + (be.spin - be.lastSpin) * partialTicks;
        // While on, the engine bobs by at most 0.004 blocks, with a period of 2π·20 ≈ 126 game
        // ticks. When off it rests at 0.
        state.engine = be.isOn ? Math.sin(GameTime.now() / 20.0D) * 0.004D : 0D;
    }
}
