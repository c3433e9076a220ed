/*
 * Draws the soldering station model turned by its facing, and puts its displayed item on top when
 * the camera is near. extract turns the facing ordinal into a yaw and prepares a single-count copy
 * of the display item in the render state. submitUndeclared repeats the model's translate, rotate,
 * translate steps with BASE_YAW plus that yaw, so the item sits in the model's frame.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineSolderingStation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.SubLevels;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Declares the station's model, turned by its facing plus a constant 90deg
 * base yaw, and submits the displayed item above it through the raw sink.
 */
public class SolderingStationRenderer
        extends GemBER<TileEntityMachineSolderingStation, SolderingRenderState> {

    /**
     * Added to the facing yaw in both setup and submitUndeclared; changing it in only one place
     * would turn the item and model apart.
     */
    private static final float BASE_YAW = 90.0F;

    private final WavefrontObj model =
            WavefrontObj.load(Ids.of("hbm", "models/soldering_station.obj"));
    private final Surface surface =
            Surface.cutout("hbm:textures/models/machines/soldering_station.png");

    protected void setup(Gem.Model<SolderingRenderState> declaration) {
        declaration
                .offScreen()
                .viewDistance(256)
                .part(model.all(), surface)
                .translate(0.5F, 0.0F, 0.5F)
                .angle(Gem.Axes.Y, state -> BASE_YAW + state.yaw)
                .translate(-0.5F, 0.0F, 0.5F);
    }

    @Override
    public SolderingRenderState createRenderState() {
        return new SolderingRenderState();
    }

    @Override
    public void extract(
            TileEntityMachineSolderingStation blockEntity,
            SolderingRenderState state,
            float partialTick,
            Vec3 cameraPosition) {
        BlockState blockState = blockEntity.getBlockState();
        int meta = MachineCore.facingOrdinal(blockState, 2);
        // facing ordinal -> model yaw
        float yaw;
        // Ordinal 3 gives 180, 4 gives 90 and 5 gives 270; 2 or any other value gives 0. Ordinal 4
        // therefore rotates by 90 + 90 = 180 in total.
        switch (meta) {
            case 3 -> yaw = 180.0F;
            case 4 -> yaw = 90.0F;
            case 5 -> yaw = 270.0F;
            default -> yaw = 0.0F;
        }
        state.yaw = yaw;

        // Reset every frame so the item shows only when all of this frame's checks pass.
        state.showItem = false;
        ItemStack displayStack = blockEntity.display;

        if (displayStack != null && !displayStack.isEmpty() && blockEntity.getLevel() != null) {
            // Measured from the centre of the block's top face; 1225 below is 35 squared.
            double distSq =
                    SubLevels.distanceSq(
                            blockEntity.getLevel(),
                            blockEntity.getBlockPos().getX() + 0.5,
                            blockEntity.getBlockPos().getY() + 1.0,
                            blockEntity.getBlockPos().getZ() + 0.5,
                            cameraPosition.x,
                            cameraPosition.y,
                            cameraPosition.z);

            // skip the item beyond 35 blocks
            if (distSq < 1225) {
                // Copying leaves the block entity's stack untouched, and count 1 shows a single
                // item whatever the stack size.
                ItemStack renderStack = displayStack.copy();
                renderStack.setCount(1);
                state.outputItem.extract(
                        blockEntity.getLevel(), renderStack, ItemDisplayContext.FIXED);
                // Block items are drawn upright and larger in submitUndeclared, and other items
                // are laid flat.
                state.itemIs3d = renderStack.getItem() instanceof BlockItem;
                state.showItem = !state.outputItem.isEmpty();
            }
        }

        // Clears the item state whenever it is hidden, including when the level is null or the
        // camera is beyond range.
        if (!state.showItem) state.outputItem.clear();
    }

    @Override
    protected void submitUndeclared(
            SolderingRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        if (!state.showItem) return;

        poseStack.pushPose();

        // Render centered on block
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(BASE_YAW + state.yaw));
        poseStack.translate(-0.5F, 0.0F, 0.5F);

        poseStack.translate(0.0F, 1.1F, 0.0F);
        if (state.itemIs3d) {
            // Block items rise another 0.125 and scale to 1.25.
            poseStack.translate(0.0F, 0.125F, 0.0F);
            poseStack.scale(1.25F, 1.25F, 1.25F);
        } else {
            poseStack.translate(0.0F, 0.015F, 0.0F);
            // The -90 turns about X and Z lay a flat item onto the top, and scale 0.85 keeps it
            // smaller than a block item.
            poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
            poseStack.mulPose(Axis.ZP.rotationDegrees(-90.0F));
            poseStack.scale(0.85F, 0.85F, 0.85F);
        }
        sink.submitItem(
                poseStack, state.outputItem, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);

        poseStack.popPose();
    }
}
