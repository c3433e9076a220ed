/*
 * Renders the BAT9000 through the GiantTankRenderer hooks. `extractMachine` forces yaw 0 and no
 * tilt, and the placement and transform hooks add nothing. `submitHazards` draws the same hazard
 * icon on four sides. `submitFluid` draws four emissive strips, tinted with the fluid colour,
 * whose height follows the fill level.
 */
package com.selnera.client.render;

import com.selnera.inventory.fluid.FluidHazard;
import com.selnera.tileentity.machine.TileEntityMachineBAT9000;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * {@link TileEntityMachineBAT9000} renderer: upright and unrotated, with four
 * fluid strips around the column and a hazard icon on each of the four sides.
 */
public final class BAT9000Renderer extends GiantTankRenderer<TileEntityMachineBAT9000> {

    /** White emissive texture, tinted with the fluid colour. */
    private static final RenderType WHITE = CompatRenderTypes.entityTranslucentEmissive(
            Ids.of("hbm", "textures/models/misc/white.png"));

    public BAT9000Renderer() {
        super("bat9000", "bat9000");
    }

    @Override
    protected void extractMachine(TileEntityMachineBAT9000 tank, GiantTankRenderState state) {
        // Always upright and unrotated.
        state.yaw = 0f;
        state.tilted = false;
    }

    @Override
    protected void placeMachine(Gem.Part<GiantTankRenderState> part) {
        // No transform needed.
    }

    @Override
    protected void applyMachineTransform(GiantTankRenderState state, PoseStack poseStack) {
    }

    @Override
    protected void submitHazards(GiantTankRenderState state, PoseStack poseStack, SubmitSink collector) {
        // The hazard is looked up once and reused for all four icons.
        FluidHazard hazard = hazardFor(state.fluidType);
        poseStack.pushPose();
        // The 45-degree start puts the icons on the diagonals, between the fluid strips, which lie
        // on the X and Z axes at ±2.2.
        poseStack.mulPose(Axis.YP.rotationDegrees(45));
        // Each pass places an icon 2.5 out and 2.25 up, scaled to 0.75 in Y and Z. The inner
        // push/pop keeps that offset and scale from building up across passes.
        for (int rotation = 0; rotation < 4; rotation++) {
            poseStack.pushPose();
            poseStack.translate(2.5f, 2.25f, 0.0f);
            poseStack.scale(1.0f, 0.75f, 0.75f);
            submitHazardQuad(poseStack, collector, hazard);
            poseStack.popPose();
            // The 90-degree turns build up in the outer pose, so four passes reach 45, 135, 225
            // and 315 degrees. The pop on the following line discards them.
            poseStack.mulPose(Axis.YP.rotationDegrees(90));
        }
        poseStack.popPose();
    }

    @Override
    protected void submitFluid(GiantTankRenderState state, PoseStack poseStack, SubmitSink collector) {
        float height = fillHeight(state, 1.5f);
        // Nothing is submitted when the fill height is zero or negative, for example for an empty
        // tank.
        if (height <= 0) {
            return;
        }
        // Alpha is forced to opaque and the RGB is kept, so a fluid colour of 0x3366FF becomes
        // 0xFF3366FF.
        int color = 0xFF000000 | (state.fluidType.getColor() & 0x00FFFFFF);
        collector.submitCustomGeometry(poseStack, WHITE, (pose, buffer) -> {
            // Four vertical strips around the column, rising from y = 1.5 with the fill level.
            quad(buffer, pose, -2.2f, 1.5f, -0.5f, -2.2f, 1.5f + height, -0.5f, -2.2f, 1.5f + height, 0.5f, -2.2f, 1.5f, 0.5f, color);
            quad(buffer, pose, 2.2f, 1.5f, -0.5f, 2.2f, 1.5f + height, -0.5f, 2.2f, 1.5f + height, 0.5f, 2.2f, 1.5f, 0.5f, color);
            quad(buffer, pose, -0.5f, 1.5f, -2.2f, -0.5f, 1.5f + height, -2.2f, 0.5f, 1.5f + height, -2.2f, 0.5f, 1.5f, -2.2f, color);
            quad(buffer, pose, -0.5f, 1.5f, 2.2f, -0.5f, 1.5f + height, 2.2f, 0.5f, 1.5f + height, 2.2f, 0.5f, 1.5f, 2.2f, color);
        });
    }

    /**
     * Emits one quad, taking the four corners in the order given.
     */
    private static void quad(VertexConsumer buffer, PoseStack.Pose pose,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3, int color) {
        vertex(buffer, pose, x0, y0, z0, color);
        vertex(buffer, pose, x1, y1, z1, color);
        vertex(buffer, pose, x2, y2, z2, color);
        vertex(buffer, pose, x3, y3, z3, color);
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, int color) {
        // Each vertex samples the texture centre (0.5, 0.5), so the colour alone tints it. It uses
        // full-bright packed light (0xF000F0) and an upward normal.
        Vertexes.vertex(buffer, pose, x, y, z, color, 0.5f, 0.5f,
                OverlayTexture.NO_OVERLAY, 15728880, 0.0f, 1.0f, 0.0f);
    }
}
