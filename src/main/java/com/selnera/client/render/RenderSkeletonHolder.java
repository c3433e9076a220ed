/*
 * Renders the skeleton holder block as an OBJ part turned by the block's facing, plus any held
 * item, which is drawn by hand. Each frame, extract copies the facing yaw and the held item into
 * State. submitUndeclared then uses the same yaw to place the item on the model's turn. Block
 * items and flat items are positioned by different FramedItem helpers, chosen by state.arm.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockSkeletonHolder;
import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.entity.FramedItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * Renderer for the skeleton holder block.
 */
public class RenderSkeletonHolder extends GemBER<BlockSkeletonHolder.TileEntitySkeletonHolder, RenderSkeletonHolder.State> {

    private final WavefrontObj model = WavefrontObj.load(
            Ids.of("hbm", "models/blocks/skeleton_holder.obj"));
    private final Surface skin = Surface.cutoutCull("hbm:textures/particle/skeleton.png");

    protected void setup(Gem.Model<State> declaration) {
        declaration.part(model.part("Holder1"), skin).translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, state -> state.yaw);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /**
     * Maps horizontal facing to degrees: south 0, east 90, north 180, west 270; up and down fall
     * through to 0.
     */
    static float yaw(Direction facing) {
        return switch (facing) {
            case SOUTH -> 0f;
            case WEST -> 270f;
            case NORTH -> 180f;
            case EAST -> 90f;
            default -> 0f;
        };
    }

    @Override
    public void extract(BlockSkeletonHolder.TileEntitySkeletonHolder skeleton, State state, float partialTicks, Vec3 cameraPosition) {
        var facing = skeleton.getBlockState().getValue(BlockSkeletonHolder.FACING);
        state.yaw = yaw(facing);
        // state.arm is only rewritten when the holder has an item, so an empty holder keeps the
        // previous arm value; submitUndeclared returns early on an empty state.item before reading
        // it.
        if(skeleton.getItem().isEmpty()) state.item.clear();
        else state.arm = FramedItem.resolveArm(state.item, skeleton.getItem(), skeleton.getLevel());
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if(state.item.isEmpty()) return;
        pose.pushPose();
        pose.translate(.5, 0, .5);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // A further 90 degrees on top of the facing yaw, so the item sits turned a quarter
        // relative to the model.
        pose.mulPose(Axis.YP.rotationDegrees(90));
        // Scaling comes before the lift below, so a non-block item is raised 0.125 * 1.5 = 0.1875
        // blocks, while a block item is raised 0.125.
        if(!state.arm.block()) pose.scale(1.5f, 1.5f, 1.5f);
        pose.translate(0, 0.125, 0);

        if(state.arm.block()) FramedItem.framedBlockPrefix(pose);
        else FramedItem.framedFlatArm(pose, state.arm);

        FramedItem.draw(pose, state.item, sink, state.lightCoords);
        pose.popPose();
    }

    public static final class State extends CompatRenderState {
        public final CompatItemRenderState item = new CompatItemRenderState();
        /**
         * yaw and arm are package-private and written only by extract.
         */
        float yaw;
        FramedItem.Arm arm = FramedItem.Arm.SPRITE;
    }
}
