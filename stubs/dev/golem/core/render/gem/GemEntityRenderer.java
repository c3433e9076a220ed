// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.GemEntityRenderer, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

/** An entity renderer declared as a {@link Gem} model, as {@link GemBER} is for block entities. */
public abstract class GemEntityRenderer<T extends Entity, S extends CompatEntityRenderState> extends CompatEntityRenderer<T, S> {
    private Gem.@Nullable Model<S> model;

    protected GemEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** Declares the model; runs once, on the first {@link #gem()}. */
    protected void setup(Gem.Model<S> declaration) {}

    /** Drawing besides the declared model. */
    protected void submitUndeclared(S state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {}

    /** The declared model, declared on first use. */
    public final Gem.Model<S> gem() {
        Gem.Model<S> built = model;
        if (built == null) {
            built = Gem.model();
            setup(built);
            model = built = built.seal();
        }
        return built;
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        Gem.replay(gem(), state, poseStack, sink, state.lightCoords);
        submitUndeclared(state, poseStack, sink, camera);
    }
}
