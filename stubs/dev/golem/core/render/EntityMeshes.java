// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.EntityMeshes, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The cubes of an entity's posed model, as its renderer draws it. */
public final class EntityMeshes {
    private EntityMeshes() {}

    /**
     * Each cube is six quads of four corners, x, y, z, u, v each (120 floats), placed relative to
     * the entity's position; the texture is the body's.
     */
    public record Mesh(List<float[]> cubes, Identifier texture) {}

    /** The entity's model as drawn now, or null when its renderer draws no textured model. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static @Nullable Mesh capture(LivingEntity entity, float partialTick) {
        EntityRenderer renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        if (renderer == null) return null;
        Capture capture = new Capture();
        renderer.submit(renderer.createRenderState(entity, partialTick), new PoseStack(), capture, new CameraRenderState());
        return capture.texture == null ? null : new Mesh(capture.cubes(), capture.texture);
    }

    /** Keeps the first textured model submitted, corner by corner. */
    private static final class Capture implements SubmitNodeCollector, VertexConsumer {
        private final List<Float> corners = new ArrayList<>();
        private @Nullable Identifier texture;

        List<float[]> cubes() {
            List<float[]> cubes = new ArrayList<>();
            for (int c = 0; c + 120 <= corners.size(); c += 120) {
                float[] cube = new float[120];
                for (int i = 0; i < 120; i++) cube[i] = corners.get(c + i);
                cubes.add(cube);
            }
            return cubes;
        }

        @Override
        public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
                                    int overlayCoords, int outlineColor, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
            RenderSetup.TextureBinding binding = renderType.state.textures.get("Sampler0");
            if (texture != null || binding == null) return;
            texture = binding.location();
            model.setupAnim(state);
            model.renderToBuffer(poseStack, this, lightCoords, overlayCoords);
        }

        @Override
        public SubmitNodeCollector order(int order) {
            return this;
        }

        @Override
        public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {}

        @Override
        public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords,
                                    @Nullable TextureAtlasSprite sprite) {}

        @Override
        public void submitBlock(PoseStack poseStack, BlockState state, int lightCoords, int overlayCoords, int outlineColor) {}

        @Override
        public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState state) {}

        @Override
        public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
                               int outlineColor, int[] tintLayers, List<BakedQuad> quads, RenderType renderType,
                               ItemStackRenderState.FoilType foilType) {}

        @Override
        public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                               Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {}

        @Override
        public void submitParticleGroup(ParticleGroupRenderState group) {}

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            corners.add(x);
            corners.add(y);
            corners.add(z);
            corners.add(0F);
            corners.add(0F);
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            corners.set(corners.size() - 2, u);
            corners.set(corners.size() - 1, v);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer setLineWidth(float width) {
            return this;
        }
    }
}
