package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineSuperComputer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the super computer: the {@code Computer} part as a declared model part, plus the
 * {@code Lights} part with a scrolling scan texture drawn in a separate pass.
 */
public class SuperComputerRenderer extends GemBER<TileEntityMachineSuperComputer, SuperComputerRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/supercomputer.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/supercomputer.png");
    /** Render type of the scan texture used by the lights pass. */
    private final RenderType lights;

    public SuperComputerRenderer() {
        this.lights = CompatRenderTypes.flatCutout(Ids.of("hbm", "textures/models/machines/supercomputer_scan.png"));
    }

    protected void setup(Gem.Model<SuperComputerRenderState> declaration) {
        declaration.offScreen().viewDistance(256)
                .joint().translate(0.5f, 0f, 0.5f).angle(Gem.Axes.Y, renderState -> renderState.yaw)
                .child(model.part("Computer"), surface);
    }

    @Override
    public SuperComputerRenderState createRenderState() {
        return new SuperComputerRenderState();
    }

    @Override
    public void extract(TileEntityMachineSuperComputer be, SuperComputerRenderState state, float partialTicks, Vec3 cameraPosition) {
        // Facing ordinals are mapped to degrees here; ordinals other than 2, 4 and 5 give 0.
        state.yaw = switch (MachineCore.facingOrdinal(be.getBlockState(), 3)) {
            case 2 -> 180;
            case 5 -> 90;
            case 4 -> 270;
            default -> 0;
        };
        state.running = be.didProcess;
        // The continuous, wrapping scroll used by the lights pass.
        state.scroll = (be.getLevel().getGameTime() % 20 + partialTicks) / 20f;
    }

    /**
     * The lights pass: the {@code Lights} part with a scrolling UV offset, drawn with the same
     * offset and facing as the declared joint.
     */
    @Override
    protected void submitUndeclared(SuperComputerRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // This pass runs outside the declared joint, so its offset and facing are rebuilt by hand;
        // if they drift from setup, the lights will no longer line up with the computer.
        poseStack.pushPose();
        poseStack.translate(0.5f, 0f, 0.5f);   // the joint's offset
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yaw));   // the joint's facing
        // White while running, opaque black while idle.
        int color = state.running ? -1 : 0xFF000000;
        // The negated scroll is passed as the U offset and 0 as V, so the scan texture moves along
        // U only. The light value is full-bright.
        sink.submitCustomGeometry(poseStack, lights, (pose, buffer) -> model.renderPart("Lights", pose,
                buffer, 0xF000F0, OverlayTexture.NO_OVERLAY, color, -state.scroll, 0f, false));
        // Must balance the push above, or later submits inherit this transform.
        poseStack.popPose();
    }
}
