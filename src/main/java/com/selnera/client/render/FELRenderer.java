package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.items.machine.ItemFELCrystal;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityFEL;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.awt.Color;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The free electron laser in the Gem pipeline: the body is declared, the beam is drawn in
 * submitUndeclared while the machine is on, has a crystal and enough power.
 */
public class FELRenderer extends GemBER<TileEntityFEL, FELRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/fel.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/fel.png");

    protected void setup(Gem.Model<FELRenderState> m) {
        m.offScreen().viewDistance(256)
                .part(model.all(), surface)
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, (FELRenderState s) -> s.yaw);
    }

    @Override public FELRenderState createRenderState() { return new FELRenderState(); }

    @Override
    public void extract(TileEntityFEL be, FELRenderState s, float partialTick, Vec3 cameraPos) {
        int meta = MachineCore.facingOrdinal(be.getBlockState(), 2);
        //facing to model yaw in degrees
        s.yaw = switch(ForgeDirection.getOrientation(meta)) {
            case WEST -> 90f;
            case SOUTH -> 180f;
            case EAST -> 270f;
            default -> 0f;
        };
        // The beam starts 3 blocks into the machine's reach, so a distance of 3 or less leaves no
        // beam.
        s.length = be.distance - 3;
        s.beam = be.isOn && be.mode != ItemFELCrystal.EnumWavelengths.NULL
                && s.length > 0 && be.power > 1250.0 * Math.pow(2, be.mode.strength());
        //HSBtoRGB sets full alpha: keep only the RGB bits
        s.color = be.mode.renderedBeamColor == 0
                ? (Color.HSBtoRGB(gameTime(be) / 2000F, 0.5F, 0.1F) & 0xFFFFFF)
                : be.mode.renderedBeamColor;
    }

    /** The level's game time, or 0 when the machine has no level. */
    private static long gameTime(TileEntityFEL be) {
        return be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
    }

    @Override
    protected void submitUndeclared(FELRenderState s, PoseStack ps, SubmitSink col, CameraInfo camera) {
        ps.pushPose();
        ps.translate(0.5f, 0f, 0.5f);
        ps.mulPose(Axis.YP.rotationDegrees(s.yaw));
        if(s.beam) {
            ps.pushPose();
            ps.translate(0f, 1.5f, -1.5f);
            // Adding 1 to the length reaches the target block from the emitter's offset of 1.5
            // blocks out.
            BeamPronter.prontBeam(ps, col, new Vec3(0D, 0D, -(s.length) - 1D), s.color, 0xFFFFFF, 3, 0.0625F);
            ps.popPose();
        }
        ps.popPose();
    }
}
