/*
 * Extract decodes each packed member long into an offset and a block state. It builds one moving
 * block per member, positioned from both the entity's current block and the origin core, and fills
 * a render state for any carried block entity. Submit walks the member and offset lists by shared
 * index and draws each non-empty member at its offset. It then draws the carried block entity,
 * centered the same way.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.item.EntityFallingMultiblock;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBlockEntityRenderState;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatMovingBlock;
import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;

/**
 * Multiblock sibling of {@link RenderFallingBlockNT}: renders each member
 * block at its offset from the anchor, plus the carried block entity if any.
 * Never culled.
 */
public class RenderFallingMultiblock extends CompatEntityRenderer<EntityFallingMultiblock, RenderFallingMultiblock.State> {

    public RenderFallingMultiblock(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.shadowRadius = 0.5F;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public boolean culled(EntityFallingMultiblock entity) {
        return false;
    }

    @Override
    public void extract(EntityFallingMultiblock entity, State state, float tickDelta) {
        // All three holders are cleared first, so a State reused across frames does not keep
        // members or a block entity from an earlier extract.
        state.members.clear();
        state.offsets.clear();
        state.carried.clear();

        // Core is the second position given to each member's extract, while the anchor follows the
        // entity's current block.
        BlockPos core = entity.originCore();
        BlockPos anchor = entity.blockPosition();
        // For example, offset (1, 0, -1) with anchor (5, 64, 5) and core (2, 70, 2) extracts the
        // member at (6, 64, 4) with origin (3, 70, 1).
        for(long packed : entity.membersPacked()) {
            BlockPos offset = new BlockPos(EntityFallingMultiblock.offsetXOf(packed),
                    EntityFallingMultiblock.offsetYOf(packed), EntityFallingMultiblock.offsetZOf(packed));
            CompatMovingBlock member = new CompatMovingBlock();
            member.extract(entity.level(), EntityFallingMultiblock.stateOf(packed),
                    anchor.offset(offset), core.offset(offset));
            // Offsets and members are appended in the same step, so index i in one list always
            // matches index i in the other. Submit relies on this.
            state.offsets.add(offset);
            state.members.add(member);
        }

        state.carried.extract(entity.carriedBlockEntity(anchor), tickDelta);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        for(int i = 0; i < state.members.size(); i++) {
            CompatMovingBlock member = state.members.get(i);
            // Empty members are skipped but keep their index, so the next member still reads its
            // own offset.
            if(member.isEmpty()) continue;
            BlockPos offset = state.offsets.get(i);
            poseStack.pushPose();
            // Whole-block offsets plus the same -0.5 X/Z centering used for a single falling
            // block.
            poseStack.translate(offset.getX() - 0.5D, (double) offset.getY(), offset.getZ() - 0.5D);
            sink.submitMovingBlock(poseStack, member);
            poseStack.popPose();
        }
        // The carried block entity is drawn at the anchor without a member offset.
        if(!state.carried.isEmpty()) {
            poseStack.pushPose();
            poseStack.translate(-0.5D, 0.0D, -0.5D);
            sink.submitBlockEntity(poseStack, state.carried);
            poseStack.popPose();
        }
    }

    public static final class State extends CompatEntityRenderState {

        private final List<CompatMovingBlock> members = new ArrayList<>();
        private final List<BlockPos> offsets = new ArrayList<>();
        private final CompatBlockEntityRenderState carried = new CompatBlockEntityRenderState();
    }
}
