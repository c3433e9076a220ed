/*
 * Renders the Stirling engine in one of three textures, chosen from which block it stands in. The
 * whole machine is turned to the block's facing. A large cog and a small cog turn together and
 * drive a piston back and forth; without a cog both cogs are hidden and the piston stays still.
 * Each frame, extract fills the yaw, the interpolated rotation, the cog flag and the texture index
 * that the setup lambdas read.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityStirling;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Stirling engine, in the plain, steel or creative skin of its block: the cog turns while the
 * pistons pump; a snapped cog is gone.
 */
public final class StirlingRenderer extends GemBER<TileEntityStirling, StirlingRenderState> {

    /**
     * Each entry's index is the value extract stores in state.type: 0 plain, 1 steel, 2 creative.
     */
    private static final String[] SKINS = {"stirling", "stirling_steel", "stirling_creative"};

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/stirling.obj"));
    private final Surface[] surfaces = new Surface[SKINS.length];

    public StirlingRenderer() {
        // One cutout surface is made per skin, in the same order as SKINS.
        for (int i = 0; i < SKINS.length; i++) surfaces[i] = Surface.cutout("hbm:textures/models/machines/" + SKINS[i] + ".png");
    }

    @Override
    protected void setup(Gem.Model<StirlingRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(96).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        // The skin is chosen each frame from state.type. surfaces[0] is passed below only as each
        // part's starting surface.
        Gem.SurfaceOf<StirlingRenderState> skin = s -> surfaces[s.type];
        machine.child(model.part("Base"), surfaces[0]).skin(skin);
        // The large cog turns opposite to the rotation about X at a height of 1.375. The small cog
        // below it turns at twice the rate around a pivot at 0.8125.
        machine.child(model.part("Cog"), surfaces[0]).skin(skin).visibleIf(s -> s.hasCog)
                .spin(Gem.Axes.X, 0F, 1.375F, 0F, s -> -s.rotation);
        // The pistons ride the crank, a sixteenth of a block per unit of its sine.
        machine.child(model.part("CogSmall"), surfaces[0]).skin(skin).visibleIf(s -> s.hasCog)
                .spin(Gem.Axes.X, 0F, 0.8125F, 0F, s -> s.rotation * 2F);
        // The piston follows the small cog's angle. For example, a rotation of 45 gives sin 90° =
        // 1 and a slide of 0.125. With no cog the slide is 0.
        machine.child(model.part("Piston"), surfaces[0]).skin(skin)
                .slide(Gem.Axes.Z, s -> s.hasCog ? (float) Math.sin(Math.toRadians(s.rotation * 2F)) * 0.125F : 0F);
    }

    @Override
    public StirlingRenderState createRenderState() {
        return new StirlingRenderState();
    }

    @Override
    public void extract(TileEntityStirling be, StirlingRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(block, 2)), 0);
        // Interpolates between the last two ticks. For example, lastSpin 100, spin 110 and
        // partialTicks 0.5 give 105.
        state.rotation = be.lastSpin + (be.spin - be.lastSpin) * partialTicks;
        state.hasCog = be.hasCog;
        // The creative block is checked first, then steel. Any other block falls back to plain, 0.
        state.type = block.is(ModMachineBlocks.machine_stirling_creative.get()) ? 2
                : block.is(ModMachineBlocks.machine_stirling_steel.get()) ? 1 : 0;
    }
}
