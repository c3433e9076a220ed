// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatBER, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** A block entity renderer with the same hooks on every host: extract a state, then submit it. */
public interface CompatBER<T extends BlockEntity, S extends CompatRenderState> {

    S createRenderState();

    /** Copies what {@link #submit} needs from the block entity into the state. */
    default void extract(T blockEntity, S state, float partialTicks, Vec3 cameraPosition) {}

    void submit(S state, PoseStack poseStack, SubmitSink sink, CameraInfo camera);

    /** Drawn even when the block's own bounds are out of view. */
    default boolean shouldRenderOffScreen() {
        return false;
    }

    /** How far away, in blocks, it is still drawn. */
    default int viewDistance() {
        return 64;
    }

    default boolean shouldRender(T blockEntity, Vec3 cameraPosition) {
        return Vec3.atCenterOf(blockEntity.getBlockPos()).closerThan(cameraPosition, viewDistance());
    }
}
