// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.living.CompatMobRenderer, which no registry serves. Only what the mod calls.
package dev.golem.core.render.living;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/** A mob renderer drawing one {@link LivingModel} with the texture {@link #texture} names. */
public abstract class CompatMobRenderer<T extends Mob, S extends CompatLivingRenderState> extends MobRenderer<T, S, EntityModel<? super S>> {

    protected CompatMobRenderer(EntityRendererProvider.Context context, LivingModel model, float shadowRadius) {
        super(context, model.model, shadowRadius);
    }

    protected abstract Identifier texture(S state);

    @Override
    public Identifier getTextureLocation(S state) {
        return texture(state);
    }
}
