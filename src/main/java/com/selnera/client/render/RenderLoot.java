/*
 * Draws every item of a loot pile at the position stored with it, laid flat and turned by its
 * index. extract copies the items into reusable item render states and records each position.
 * submit then walks those positions, rotating and shrinking each item before handing it to the
 * sink. The number of positions, not the number of item states, decides how many items are drawn.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockLoot;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

/** A loot pile: each of its items lying where it was dropped in the block, flat on the ground. */
public final class RenderLoot implements CompatBER<BlockLoot.TileEntityLoot, RenderLoot.State> {

    public static final class State extends CompatRenderState {
        /**
         * Grows as needed and never shrinks, so item states are reused from frame to frame;
         * entries past the current pile size are kept but not drawn.
         */
        final List<CompatItemRenderState> items = new ArrayList<>();
        /**
         * Rebuilt every frame; its size is the count submit draws.
         */
        final List<Vec3> places = new ArrayList<>();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockLoot.TileEntityLoot be, State state, float partialTicks, Vec3 cameraPosition) {
        state.places.clear();
        for (int i = 0; i < be.items.size(); i++) {
            BlockLoot.LootItem loot = be.items.get(i);
            // A new item state is added only the first time a pile reaches this many items.
            if (state.items.size() <= i) state.items.add(new CompatItemRenderState());
            state.items.get(i).extract(be.getLevel(), loot.stack(), ItemDisplayContext.GROUND);
            state.places.add(new Vec3(loot.x(), loot.y(), loot.z()));
        }
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        for (int i = 0; i < state.places.size(); i++) {
            Vec3 place = state.places.get(i);
            pose.pushPose();
            pose.translate(place.x, place.y, place.z);
            // A 90 degree turn about X lays the ground-rendered item flat on the floor.
            pose.mulPose(Axis.XP.rotationDegrees(90F));
            // Each item gets its own turn so stacked items don't line up: index 0 gives 0°, index
            // 1 gives 47°, index 8 gives 376 % 360 = 16°.
            pose.mulPose(Axis.ZP.rotationDegrees(i * 47F % 360F));
            // Items are drawn at half size.
            pose.scale(0.5F, 0.5F, 0.5F);
            sink.submitItem(pose, state.items.get(i), state.lightCoords, OverlayTexture.NO_OVERLAY, i);
            pose.popPose();
        }
    }
}
