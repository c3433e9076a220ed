/*
 * Draws the autosaw from its OBJ model. setup builds the part tree once, and extract fills the
 * render state each frame for the part lambdas to read. The base, the engine and the arm hang off
 * one joint centred in the block. The blade is a child of the arm, so it follows the arm's sweep
 * while spinning on its own axis.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineAutosaw;
import com.selnera.util.GameTime;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/** The autosaw: the arm sweeps round its post, the blade spins and the engine shakes while running. */
public final class AutosawRenderer extends GemBER<TileEntityMachineAutosaw, AutosawRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/autosaw.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/autosaw.png");

    @Override
    protected void setup(Gem.Model<AutosawRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(96).joint().translate(0.5F, 0F, 0.5F);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Engine"), surface).slide(Gem.Axes.Y, s -> (float) s.engine);
        // The angle is negated before it is applied, so the arm turns opposite to the sign of the
        // interpolated yaw.
        var arm = machine.child(model.part("Arm"), surface).angle(Gem.Axes.Y, s -> -s.angle);
        arm.child(model.part("Blade"), surface).spin(Gem.Axes.X, 0F, 1.375F, 2.5F, s -> s.spin);
    }

    @Override
    public AutosawRenderState createRenderState() {
        return new AutosawRenderState();
    }

    @Override
    public void extract(TileEntityMachineAutosaw be, AutosawRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = 0F;
        // This blends the last tick's yaw with the current one by partialTicks. For example, prev
        // 10, current 20 and partialTicks 0.25 give 12.5.
        state.angle = be.prevRotationYaw + (be.rotationYaw - be.prevRotationYaw) * partialTicks;
        // The spin is blended from the last and current tick in the same way.
        state.spin = be.lastSpin + (be.spin - be.lastSpin) * partialTicks;
        // The engine rattles only while running, a sixteenth of a pixel up and down.
        state.engine = be.isOn ? Math.sin(GameTime.now() / 20.0D) * 0.004D : 0D;
    }
}
