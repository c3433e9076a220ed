// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.living.CompatHumanoidMobRenderer, which no registry serves. Only what the mod calls.
package dev.golem.core.render.living;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/**
 * A humanoid mob drawn as one or more bodies, each with its texture: the first is the mob's model,
 * the rest are drawn over it.
 */
public class CompatHumanoidMobRenderer<T extends Mob> extends HumanoidMobRenderer<T, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {
    private final Identifier texture;

    public CompatHumanoidMobRenderer(EntityRendererProvider.Context context, float shadowRadius, Identifier[] textures,
                                     HumanoidBody[] bodies) {
        super(context, bodies[0].model, shadowRadius);
        this.texture = textures[0];
        for (int i = 1; i < bodies.length; i++) {
            HumanoidModel<HumanoidRenderState> over = bodies[i].model;
            Identifier overTexture = textures[i];
            addLayer(new RenderLayer<>(this) {
                @Override
                public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, HumanoidRenderState state,
                                   float yRot, float xRot) {
                    collector.submitModel(over, state, poseStack, over.renderType(overTexture), lightCoords,
                            LivingEntityRenderer.getOverlayCoords(state, 0), state.outlineColor, null);
                }
            });
        }
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return texture;
    }
}
