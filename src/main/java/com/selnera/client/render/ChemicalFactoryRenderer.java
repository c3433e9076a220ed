package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Chemical factory rendered with Gem. Yaw follows the block's compass facing; the roof frame is
 * shown while the machine's {@code frame} flag is set; the two fans counter-rotate off a shared
 * angle.
 */
public final class ChemicalFactoryRenderer extends GemBER<TileEntityMachineChemicalFactory, ChemicalFactoryRenderState> {

    /**
     * Added to the per-facing yaw from extract, so north (0) still turns the model a quarter turn.
     */
    private static final float BASE_YAW = 90F;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/chemical_factory.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/chemical_factory.png");

    protected void setup(Gem.Model<ChemicalFactoryRenderState> declaration) {
        // Every part hangs off this joint, so the half-block centring and the yaw turn apply to
        // all of them together.
        var machine = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, (ChemicalFactoryRenderState s) -> BASE_YAW + s.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Frame"), surface).visibleIf(s -> s.showFrame);
        machine.child(model.part("Fan1"), surface)
                .spin(Gem.Axes.Y, 1F, 0F, 0F, s -> fan(s));
        machine.child(model.part("Fan2"), surface)
                .spin(Gem.Axes.Y, -1F, 0F, 0F, s -> fan(s));
    }

    /** The fans' shared spin angle, negated; the two parts supply the -1/+1 direction. */
    private static float fan(ChemicalFactoryRenderState state) {
        // 45 degrees per animation unit, wrapped to one turn; anim 10 gives -450 % 360 = -90
        // degrees.
        return (float) (-state.anim * 45D % 360D);
    }

    @Override
    public ChemicalFactoryRenderState createRenderState() {
        return new ChemicalFactoryRenderState();
    }

    @Override
    public void extract(TileEntityMachineChemicalFactory be, ChemicalFactoryRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState blockState = be.getBlockState();
        int meta = MachineCore.facingOrdinal(blockState, 2);
        // Facing ordinals 2 to 5 get a quarter-turn step each; any other value falls back to the
        // north angle.
        state.yaw = switch (meta) {
            case 5 -> 270F; //east
            case 4 -> 90F;  //west
            case 3 -> 180F; //south
            case 2 -> 0F;   //north
            default -> 0F;
        };
        state.showFrame = be.frame;
        // Blends the previous and current tick counters so the fans move smoothly between ticks;
        // partialTicks 0.5 gives their midpoint.
        state.anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
    }
}
