// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.living.LivingModel, which no registry serves. Only what the mod calls.
package dev.golem.core.render.living;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/** The model a {@link CompatMobRenderer} draws. */
public final class LivingModel {
    final EntityModel<? super CompatLivingRenderState> model;

    private LivingModel(EntityModel<? super CompatLivingRenderState> model) {
        this.model = model;
    }

    /** A model of the mod's own. */
    public static LivingModel custom(EntityModel<? super CompatLivingRenderState> model) {
        return new LivingModel(model);
    }

    /** A still model baked from a mesh. */
    static LivingModel baked(MeshDefinition mesh, int texWidth, int texHeight) {
        return custom(new EntityModel<CompatLivingRenderState>(LayerDefinition.create(mesh, texWidth, texHeight).bakeRoot()) {});
    }
}
