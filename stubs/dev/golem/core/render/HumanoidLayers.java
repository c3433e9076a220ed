// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.HumanoidLayers, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/** The layers added to every humanoid renderer, players' included. */
public final class HumanoidLayers {
    private static final List<Function<RenderLayerParent<HumanoidRenderState, HumanoidModel<HumanoidRenderState>>, CompatHumanoidLayer>> FACTORIES =
            new CopyOnWriteArrayList<>();

    private HumanoidLayers() {}

    public static void register(Function<RenderLayerParent<HumanoidRenderState, HumanoidModel<HumanoidRenderState>>, CompatHumanoidLayer> factory) {
        FACTORIES.add(factory);
    }

    /** The registered layers built for one renderer, in registration order. */
    public static List<CompatHumanoidLayer> create(RenderLayerParent<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> parent) {
        return FACTORIES.stream().map(f -> f.apply(parent)).toList();
    }
}
