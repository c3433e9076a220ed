package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.storage.TileEntityBatteryREDD;
import com.selnera.util.Facing;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The REDD: its rotor spins up while charge flows and winds down when it stops; seen from close by,
 * a spinning rotor throws sparks to its frame.
 */
public final class BatteryReddRenderer extends GemBER<TileEntityBatteryREDD, BatteryReddRenderState> {

    /** Sparks are drawn only within this many blocks. */
    private static final double SPARKLE_RANGE = 24D;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/battery_redd.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/battery_redd.png");

    @Override
    protected void setup(Gem.Model<BatteryReddRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Wheel"), surface).spin(Gem.Axes.X, 0F, 2.5F, 0F, s -> s.rotation);
    }

    @Override
    public BatteryReddRenderState createRenderState() {
        return new BatteryReddRenderState();
    }

    @Override
    public void extract(TileEntityBatteryREDD be, BatteryReddRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        // The rotor wraps at a full turn, so the step is taken modulo one.
        state.speed = ((be.rotation - be.prevRotation) % 360F + 360F) % 360F;
        state.rotation = be.prevRotation + state.speed * partialTicks;
        state.gameTime = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        state.gameMillis = GameTime.millis();
        state.sparkleNearby = cameraPosition.distanceToSqr(Vec3.atCenterOf(be.getBlockPos())) < SPARKLE_RANGE * SPARKLE_RANGE;
    }

    @Override
    protected void submitUndeclared(BatteryReddRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (!state.sparkleNearby || state.speed <= 0F) return;
        pose.pushPose();
        pose.translate(0.5F, 2.5F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // Two sparks from the rotor's rim to the frame, re-rolled every few ticks and more often
        // the faster it spins.
        int seed = (int) (state.gameTime / Math.max(1, (int) (16F / state.speed)));
        for (int i = 0; i < 2; i++) {
            pose.pushPose();
            pose.mulPose(Axis.XP.rotationDegrees((seed * 37 + i * 180) % 360));
            pose.translate(0F, 1.25F, 0F);
            BeamPronter.prontBeam(pose, sink, new Vec3(0D, 0.75D, 0D), BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, seed + i, 4, 0.1F, 0x4040FF, 0xFFFFFF, 2, 0.015625F);
            pose.popPose();
        }
        pose.popPose();
    }
}
