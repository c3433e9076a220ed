/*
 * Draws the excavator from one OBJ model, with main body, chute, two crusher rollers and drill all
 * on a joint centred on the block and turned by yaw. extract sets yaw from the facing with a 90
 * offset, and spin angles from game time mod 360 plus partialTicks. It also sets a sine-driven
 * drill extension and the chute's visibility from whether a drill is installed.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineExcavator;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The excavator: the drill head turns and reaches down into its shaft while it works, the crusher
 * rollers turn while the crusher is on, and the chute shows once a drill bit is fitted.
 */
public final class RenderExcavator extends GemBER<TileEntityMachineExcavator, ExcavatorRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/mining_drill.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/mining_drill.png");

    @Override
    protected void setup(Gem.Model<ExcavatorRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(192).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Main"), surface);
        machine.child(model.part("Chute"), surface).visibleIf(s -> s.chute);
        machine.child(model.part("Crusher1"), surface).spin(Gem.Axes.X, 0F, 2.3125F, 2.4375F, s -> s.crusher);
        // The second roller takes the negated angle and sits at a different Z, so the pair turn
        // against each other.
        machine.child(model.part("Crusher2"), surface).spin(Gem.Axes.X, 0F, 2.3125F, 2.8125F, s -> -s.crusher);
        // The drill first slides down by extension and then turns about Y, so it bores while it
        // bobs.
        machine.child(model.part("Drill"), surface)
                .slide(Gem.Axes.Y, s -> -s.extension)
                .angle(Gem.Axes.Y, s -> s.drillRotation);
    }

    @Override
    public ExcavatorRenderState createRenderState() {
        return new ExcavatorRenderState();
    }

    @Override
    public void extract(TileEntityMachineExcavator be, ExcavatorRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        // Wrapping at 360 ticks keeps the float small without a jump in angle, because 360 × 15
        // and 360 × 10 are both multiples of 360. At tick 359 the drill is at 345 degrees, and at
        // the wrapped tick 0 it is back at 0, one 15-degree step on.
        float ticks = (time % 360L) + partialTicks;
        // Drill motion needs both operational and enableDrill. Otherwise drill angle and extension
        // are 0.
        boolean drilling = be.operational && be.enableDrill;
        state.crusherOn = be.operational && be.enableCrusher;
        // At 15 degrees a tick, the drill makes a full turn every 24 ticks. At 10 degrees a tick,
        // the crusher takes 36.
        state.drillRotation = drilling ? ticks * 15F % 360F : 0F;
        state.crusher = state.crusherOn ? ticks * 10F % 360F : 0F;
        // The head bobs down into the rock while it bores.
        state.extension = drilling ? (float) (Math.sin((time + (double) partialTicks) * 0.2D) * 0.25D + 0.25D) : 0F;
        // The chute shows only while getInstalledDrill returns non-null.
        state.chute = be.getInstalledDrill() != null;
    }
}
