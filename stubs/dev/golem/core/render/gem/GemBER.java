// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.GemBER, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatBER;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * A block entity renderer declared as a {@link Gem} model in {@link #setup}; each frame the model is
 * replayed for the extracted state, then {@link #submitUndeclared} draws what the model cannot.
 */
public abstract class GemBER<T extends BlockEntity, S extends CompatRenderState> implements CompatBER<T, S> {
    private Gem.@Nullable Model<S> model;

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

    @Override
    public boolean shouldRenderOffScreen() {
        return gem().isOffScreen();
    }

    @Override
    public int viewDistance() {
        return gem().viewDistance();
    }
}
