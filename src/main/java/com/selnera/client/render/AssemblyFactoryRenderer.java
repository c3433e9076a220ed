/*
 * Renders the assembly factory as a Gem model: a base, an optional roof frame, and two sliders
 * moving along Z, each carrying two four-jointed arms. extract samples the block entity into
 * AssemblyFactoryRenderState once per frame, reusing AssemblyMachineRenderer's frame, armPose and
 * output helpers. submitUndeclared then draws each lane's output item by hand with the pose stack,
 * at that lane's LANES position and under the same yaw as the model.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The assembly factory: four lanes under two gantry sliders, each slider carrying two arms. An
 * arm works while its lane does: its limbs reach and its spike strikes, and the lane's item stands
 * under it.
 */
public final class AssemblyFactoryRenderer extends GemBER<TileEntityMachineAssemblyFactory, AssemblyFactoryRenderState> {

    /** Where the four lanes' items stand, in blocks from the centre along X and Z. */
    private static final float[][] LANES = {{-1.5F, -1F}, {-1.5F, 1F}, {1.5F, -1F}, {1.5F, 1F}};

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/assembly_factory.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/assembly_factory.png");

    @Override
    protected void setup(Gem.Model<AssemblyFactoryRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(192).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Frame"), surface).visibleIf(s -> s.showFrame);
        // Slider s carries arms 2s and 2s+1, so slider 0 holds lanes 0 and 1 and slider 1 holds
        // lanes 2 and 3. extract groups the modules the same way when deciding whether a slider
        // moves.
        for (int slider = 0; slider < 2; slider++) {
            // Copied so each lambda keeps its own slider index.
            int index = slider;
            var gantry = machine.child(model.part("Slider" + (slider + 1)), surface).slide(Gem.Axes.Z, s -> (float) s.sliders[index]);
            for (int arm = slider * 2; arm < slider * 2 + 2; arm++) {
                int a = arm;
                String n = Integer.toString(arm + 1);
                // Each arm's joints pivot at its lane's X (−1.5 for arms 1 and 2, 1.5 for arms 3
                // and 4), at heights 2.5, 2 and 1.5 for the lower limb, upper limb and head.
                float x = LANES[arm][0];
                var lower = gantry.child(model.part("ArmLower" + n), surface).spin(Gem.Axes.Z, x, 2.5F, 0F, s -> (float) s.arms[a][0]);
                var upper = lower.child(model.part("ArmUpper" + n), surface).spin(Gem.Axes.Z, x, 2F, 0F, s -> (float) s.arms[a][1]);
                var head = upper.child(model.part("Head" + n), surface).spin(Gem.Axes.Z, x, 1.5F, 0F, s -> (float) s.arms[a][2]);
                // Index 3 is the spike's reach, negated so it slides down. Index 4 is its twist
                // about Y in degrees, which extract sets.
                head.child(model.part("Spike" + n), surface).slide(Gem.Axes.Y, s -> (float) -s.arms[a][3])
                        .angle(Gem.Axes.Y, s -> (float) s.arms[a][4]);
            }
        }
    }

    @Override
    public AssemblyFactoryRenderState createRenderState() {
        return new AssemblyFactoryRenderState();
    }

    @Override
    public void extract(TileEntityMachineAssemblyFactory be, AssemblyFactoryRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The 90-degree offset matches the one AssemblyMachineRenderer uses.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        // The frame shows when the block four above the origin is not air.
        state.showFrame = AssemblyMachineRenderer.frame(be.getLevel(), be.getBlockPos().above(4));
        // Blends the last two animation counters by partialTicks so the motion is smooth between
        // ticks.
        double anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
        for (int slider = 0; slider < 2; slider++) {
            boolean working = be.assemblerModules[slider * 2].didProcess || be.assemblerModules[slider * 2 + 1].didProcess;
            // A slider swings ±0.5 blocks only while either of its two modules worked. The π
            // offset moves the two sliders opposite each other: at anim 10, slider 0 is at
            // sin(0.5)·0.5 ≈ 0.24 and slider 1 at about −0.24.
            state.sliders[slider] = working ? Math.sin(anim * 0.05D + slider * Math.PI) * 0.5D : 0D;
        }
        for (int lane = 0; lane < TileEntityMachineAssemblyFactory.LANES; lane++) {
            boolean working = be.assemblerModules[lane].didProcess;
            // Phases of 0, π/2, π and 3π/2 keep the four arms a quarter cycle apart, so they do
            // not strike together.
            AssemblyMachineRenderer.armPose(state.arms[lane], working, anim, lane * Math.PI / 2D);
            // The spike twists as it drills.
            state.arms[lane][4] = working ? anim * 20D % 360D : 0D;
            // output clears the lane's item state and refills it, and it returns false when the
            // recipe has no output item.
            state.showItems[lane] = AssemblyMachineRenderer.output(be.getLevel(), be.assemblerModules[lane], state.outputItems[lane]);
        }
    }

    @Override
    protected void submitUndeclared(AssemblyFactoryRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // The outer push applies the same centre offset and yaw as the model root, so lane offsets
        // are in machine space. The inner push and pop undo each item's placement.
        pose.pushPose();
        pose.translate(0.5F, 0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // LANES has four rows, the same count extract uses to fill showItems and outputItems.
        for (int lane = 0; lane < LANES.length; lane++) {
            if (!state.showItems[lane]) continue;
            pose.pushPose();
            pose.translate(LANES[lane][0], 1.0625F, LANES[lane][1]);
            // Flat items are turned 90° about X so they lie on the platform, while 3D models stand
            // upright.
            if (!state.outputItems[lane].isGui3d()) pose.mulPose(Axis.XP.rotationDegrees(90F));
            pose.scale(0.5F, 0.5F, 0.5F);
            sink.submitItem(pose, state.outputItems[lane], state.lightCoords, OverlayTexture.NO_OVERLAY, lane);
            pose.popPose();
        }
        pose.popPose();
    }
}
