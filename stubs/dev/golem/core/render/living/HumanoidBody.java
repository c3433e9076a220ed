// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.living.HumanoidBody, which no registry serves. Only what the mod calls.
package dev.golem.core.render.living;

import dev.golem.core.render.CompatRenderTypes;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/** A humanoid model a {@link CompatHumanoidMobRenderer} draws, with how it blends. */
public final class HumanoidBody {
    final HumanoidModel<HumanoidRenderState> model;

    private HumanoidBody(HumanoidModel<HumanoidRenderState> model) {
        this.model = model;
    }

    /** The plain humanoid of the layer, cutout or translucent. */
    public static HumanoidBody plain(LayerDefinition layer, boolean translucent) {
        return new HumanoidBody(new HumanoidModel<>(layer.bakeRoot(),
                translucent ? CompatRenderTypes::entityTranslucent : CompatRenderTypes::entityCutoutNoCull));
    }
}
