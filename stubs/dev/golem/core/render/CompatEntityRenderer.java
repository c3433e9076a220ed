// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatEntityRenderer, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

/** An entity renderer with the same hooks on every host; the host's callbacks forward to them. */
public abstract class CompatEntityRenderer<T extends Entity, S extends CompatEntityRenderState> extends EntityRenderer<T, S> {

    protected CompatEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** Copies what {@link #submit(CompatEntityRenderState, PoseStack, SubmitSink, CameraInfo)} needs into the state. */
    public void extract(T entity, S state, float partialTicks) {}

    public void submit(S state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {}

    /** Whether the entity is skipped while its bounds are out of view. */
    public boolean culled(T entity) {
        return true;
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        extract(entity, state, partialTicks);
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        submit(state, poseStack, new VanillaSubmitSink(collector), CameraInfo.of(camera));
    }

    @Override
    protected boolean affectedByCulling(T entity) {
        return culled(entity);
    }
}
