/*
 * Renders the fluid tank as a model rotated by its facing, plus two hazard diamonds drawn outside
 * the model. The tank body's texture is chosen each frame from the held fluid's name. extract
 * derives the yaw, the exploded flag, the hazard and the body texture id. setup's skin function
 * maps that id to a cached Surface. submitUndeclared places the diamonds with the same centre
 * translation and yaw as the model joint.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineFluidTank;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * The fluid tank: the frame, and the tank body painted for the fluid it holds with the fluid's
 * hazard diamond on both ends. A tank that has exploded keeps only its frame.
 */
public final class FluidTankRenderer extends GemBER<TileEntityMachineFluidTank, FluidTankRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/fluid_tank.obj"));
    private final Surface frame = Surface.cutout("hbm:textures/models/tank.png");
    /**
     * Surfaces keyed by body texture id, created on first use and reused afterwards;
     * ConcurrentHashMap.computeIfAbsent builds at most one Surface per id.
     */
    private final Map<Identifier, Surface> bodies = new ConcurrentHashMap<>();

    @Override
    protected void setup(Gem.Model<FluidTankRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Frame"), frame);
        // The skin function supplies the body surface for the current fluid each frame; the body
        // is hidden once the tank has exploded, leaving only the frame.
        machine.child(model.part("Tank"), frame)
                .skin(s -> bodies.computeIfAbsent(s.bodyTexture, id -> Surface.cutout(id.toString())))
                .visibleIf(s -> !s.exploded);
    }

    @Override
    public FluidTankRenderState createRenderState() {
        return new FluidTankRenderState();
    }

    @Override
    public void extract(TileEntityMachineFluidTank be, FluidTankRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        FluidType type = be.tank.getTankType();
        state.exploded = be.hasExploded;
        state.hazard = type.getHazard();
        // The empty fluid uses the texture name none; other fluids use the lower-cased fluid name.
        // Locale.ROOT keeps locale case rules from changing the path. Example: a fluid named WATER
        // gives the path textures/models/tank/tank_water.png.
        String name = type == Fluids.NONE ? "none" : type.getName().toLowerCase(Locale.ROOT);
        state.bodyTexture = Ids.of("hbm", "textures/models/tank/tank_" + name + ".png");
    }

    @Override
    protected void submitUndeclared(FluidTankRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // No diamond is drawn for an exploded tank or for a fluid whose hazard is null.
        if (state.exploded || state.hazard == null) return;
        pose.pushPose();
        pose.translate(0.5F, 0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // Draws a diamond 2.5 blocks along local x and 1.5 up, then turns the pose 180 degrees
        // about Y so the second pass lands at the opposite end. The inner push/pop keeps the
        // offset out of that turn.
        for (int end = 0; end < 2; end++) {
            pose.pushPose();
            pose.translate(2.5F, 1.5F, 0F);
            DiamondPronter.pront(pose, sink, state.hazard);
            pose.popPose();
            pose.mulPose(Axis.YP.rotationDegrees(180F));
        }
        pose.popPose();
    }
}
