package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineMiningLaser;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Renders the mining laser: a static base, a pivot turned by the aim yaw, and a barrel turned by
 * the aim yaw and pitch. While the beam is on, it is drawn from the barrel's emitter to the target.
 */
public class MiningLaserRenderer extends GemBER<TileEntityMachineMiningLaser, MiningLaserRenderState> {

    // Beam colours.
    private static final int BEAM_OUTER = 0xA00000;
    private static final int BEAM_INNER = 0xFFFFFF;

    // Further beam parameters passed to BeamPronter.
    private static final int STROKE_DIM = 3;
    /**
     * Passed straight to BeamPronter.prontBeam with the colours and STROKE_DIM.
     */
    private static final float BEAM_STREAK = 0.09f;

    private final WavefrontObj model;
    private final Surface base;
    private final Surface pivot;
    private final Surface barrel;

    public MiningLaserRenderer() {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/machines/mining_laser.obj"));

        this.base = Surface.cutout("hbm:textures/models/machines/mining_laser_base.png");
        this.pivot = Surface.cutout("hbm:textures/models/machines/mining_laser_pivot.png");
        this.barrel = Surface.cutout("hbm:textures/models/machines/mining_laser_laser.png");
    }

    protected void setup(Gem.Model<MiningLaserRenderState> declaration) {
        // Shared root: every part hangs off this joint, lowered one block and centred in the
        // block.
        Gem.Part<MiningLaserRenderState> machine = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5f, -1f, 0.5f);

        machine.child(model.part("Base"), base);
        machine.child(model.part("Pivot"), pivot)
                .angle(Gem.Axes.Y, state -> state.yaw);
        // The barrel turns by yaw first, then tilts about a point one block below its origin; the
        // two translates cancel except around the X turn.
        machine.child(model.part("Laser"), barrel)
                .angle(Gem.Axes.Y, state -> state.yaw)
                .translate(0, -1, 0) // tilt around the pivot joint
                .angle(Gem.Axes.X, state -> -(state.pitch + 90f))
                .translate(0, 1, 0);
    }

    @Override
    public MiningLaserRenderState createRenderState() {
        return new MiningLaserRenderState();
    }

    @Override
    public void extract(TileEntityMachineMiningLaser be, MiningLaserRenderState state, float partialTicks, net.minecraft.world.phys.Vec3 cameraPosition) {
        state.beam = be.beam;
        // While the beam is on, the target is lerped between last and current tick, e.g. last 10,
        // now 14, partialTicks 0.25 gives 11.
        double tx = be.targetX, ty = be.targetY, tz = be.targetZ; // not interpolated while the beam is off
        if (be.beam) {
            tx = (be.targetX - be.lastTargetX) * partialTicks + be.lastTargetX;
            ty = (be.targetY - be.lastTargetY) * partialTicks + be.lastTargetY;
            tz = (be.targetZ - be.lastTargetZ) * partialTicks + be.lastTargetZ;
        }

        // The +3 lifts the target in the vector; pitch and emitter are measured from this raised
        // point.
        state.vx = tx - be.getBlockPos().getX(); state.vy = ty - be.getBlockPos().getY() + 3; state.vz = tz - be.getBlockPos().getZ();

        // The emitter sits 1.5 blocks along the aim; reach runs from the emitter to the target.
        Vec3 target = new Vec3(state.vx, state.vy, state.vz);
        // A target at the block origin gives a zero vector; normalize then yields zero and the
        // emitter sits on the block.
        Vec3 emitter = target.normalize().scale(1.5);
        Vec3 reach = target.subtract(emitter);
        state.emitter = emitter;
        state.reach = reach;
        // atan2(x, z): yaw 0 faces +Z, 90 faces +X.
        state.yaw = (float) Math.toDegrees(Math.atan2(reach.x, reach.z));
        state.pitch = (float) Math.toDegrees(Math.atan2(reach.y, Math.sqrt(reach.x * reach.x + reach.z * reach.z)));
    }

    @Override
    protected void submitUndeclared(MiningLaserRenderState s, PoseStack ps, SubmitSink col, CameraInfo camera) {
        if (!s.beam) {
            return;
        }

        ps.pushPose();
        // Repeats the joint translate from setup so the beam starts in the same space as the
        // barrel.
        ps.translate(0.5f, -1f, 0.5f);
        // The extra -1 matches the barrel's pivot drop below its origin.
        ps.translate(s.emitter.x, s.emitter.y - 1, s.emitter.z);

        BeamPronter.prontBeam(ps, col, s.reach, BEAM_OUTER, BEAM_INNER, STROKE_DIM, BEAM_STREAK);
        ps.popPose();
    }
}
