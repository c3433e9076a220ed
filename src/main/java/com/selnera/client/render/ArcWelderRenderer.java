/*
 * Draws an arc welder block entity and the item it displays. extract fills a reusable render state
 * with a body yaw from the block's facing and a single-count copy of the displayed item. setup
 * declares the OBJ body once, with its rotation read from that yaw. submitUndeclared draws the
 * item by hand with the same rotation.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineArcWelder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Arc Welder body plus the item it currently displays. The OBJ body is declared
 * geometry; the single displayed item is drawn in {@link #submitUndeclared}.
 */
public class ArcWelderRenderer extends GemBER<TileEntityMachineArcWelder, ArcWelderRenderState> {

    private final WavefrontObj model = WavefrontObj.load(
            Ids.of("hbm", "models/machines/arc_welder.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/arc_welder.png");

    @Override
    protected void setup(Gem.Model<ArcWelderRenderState> declaration) {
        // Rotation is about the block centre, and the final x shift applies in the rotated frame;
        // for example, facing ordinal 4 gives yaw 90 and a total turn of 180 degrees.
        declaration.offScreen().viewDistance(256)
                .part(this.model.all(), this.surface)
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, s -> 90f + s.yaw)
                .translate(-0.5f, 0f, 0f);
    }

    @Override
    public ArcWelderRenderState createRenderState() {
        return new ArcWelderRenderState();
    }

    @Override
    public void extract(TileEntityMachineArcWelder welder, ArcWelderRenderState s,
                        float partialTick, Vec3 cameraPos) {
        BlockState state = welder.getBlockState();
        int fi = MachineCore.facingOrdinal(state, 2);
        // facing ordinal to body yaw
        s.yaw = switch (fi) {
            case 3 -> 180f;
            case 4 -> 90f;
            case 5 -> 270f;
            default -> 0f;
        };
        // Cleared first so a previous frame's item is not shown after the welder's display
        // empties.
        s.showItem = false;
        ItemStack out = welder.display;
        if (out != null && !out.isEmpty()) {
            // Working on a copy keeps the welder's own stack and count untouched, while count 1
            // draws a single item.
            ItemStack one = out.copy();
            one.setCount(1);
            s.outputItem.extract(welder.getLevel(), one, ItemDisplayContext.NONE);
            // Depends on what extraction produced, not on the source stack, so an empty result
            // still hides the item.
            s.showItem = !s.outputItem.isEmpty();
        }
        if (!s.showItem) {
            // Drops whatever item a previous frame left in the state.
            s.outputItem.clear();
        }
    }

    @Override
    protected void submitUndeclared(ArcWelderRenderState s, PoseStack poseStack,
                                    SubmitSink submit, CameraInfo camera) {
        // Without an extracted item there is nothing to submit, and the pose stack is left
        // untouched.
        if (!s.showItem) {
            return;
        }
        // same transform as the declared body, then onto the display spot
        poseStack.pushPose();
        poseStack.translate(0.5f, 0f, 0.5f);
        poseStack.mulPose(Axis.YP.rotationDegrees(90f + s.yaw));
        poseStack.translate(-0.5f, 0f, 0f);
        poseStack.translate(0.0, 1.125, 0.0);
        poseStack.mulPose(Axis.YP.rotationDegrees(90f));
        poseStack.mulPose(Axis.XP.rotationDegrees(-90f));
        // The factor is 1/1.3, applied evenly on all three axes.
        poseStack.scale(0.7692307f, 0.7692307f, 0.7692307f);
        submit.submitItem(poseStack, s.outputItem, s.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        // Matches pushPose so these transforms do not carry into later draws.
        poseStack.popPose();
    }
}
