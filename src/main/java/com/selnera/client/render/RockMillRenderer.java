/*
 * Renders the rock mill block entity as a base, a frame and a millstone wheel, all turned about Y
 * to the block's facing. The wheel adds its own Y rotation on top of that facing. The frame is
 * shown only when the block three above the mill is not air. Each frame, extract fills the yaw,
 * the interpolated wheel angle and the frame flag that the setup lambdas read.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineRockMill;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The rock mill: the millstone wheel turns while it grinds; the frame shows when a block stands on top. */
public final class RockMillRenderer extends GemBER<TileEntityMachineRockMill, RockMillRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/rockmill.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/rockmill.png");

    @Override
    protected void setup(Gem.Model<RockMillRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(96).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        // The frame is hidden whenever state.frame is false, including when the level is missing.
        machine.child(model.part("Frame"), surface).visibleIf(s -> s.frame);
        // The wheel is a child of the turned machine, so its angle adds to the facing yaw instead
        // of replacing it.
        machine.child(model.part("Wheel"), surface).angle(Gem.Axes.Y, s -> s.wheel);
    }

    @Override
    public RockMillRenderState createRenderState() {
        return new RockMillRenderState();
    }

    @Override
    public void extract(TileEntityMachineRockMill be, RockMillRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        // Interpolates between the previous and current rotation. For example, 90 → 100 at
        // partialTicks 0.5 gives 95.
        state.wheel = be.prevRotation + (be.rotation - be.prevRotation) * partialTicks;
        // A null level leaves the frame hidden. The check looks exactly three blocks above the
        // mill's position.
        state.frame = be.getLevel() != null && !be.getLevel().getBlockState(be.getBlockPos().above(3)).isAir();
    }
}
