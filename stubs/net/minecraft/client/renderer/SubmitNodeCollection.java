// Stand-in for Minecraft: net.minecraft.client.renderer.SubmitNodeCollection, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.feature.phase.FeatureRenderPhase;
import net.minecraft.client.renderer.feature.phase.SimpleFeatureRenderPhase;
import net.minecraft.client.renderer.feature.submit.SubmitNode;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class SubmitNodeCollection implements SubmitNodeCollector {
    public final SimpleFeatureRenderPhase solidCustomGeometry = new SimpleFeatureRenderPhase();
    public final SimpleFeatureRenderPhase translucentCustomGeometry = new SimpleFeatureRenderPhase();
    public final SimpleFeatureRenderPhase oitTranslucent = new SimpleFeatureRenderPhase();
    private List<FeatureRenderPhase<?>> allPhases = new ArrayList<>(List.of(this.solidCustomGeometry,
            this.translucentCustomGeometry, this.oitTranslucent));
    private final List<ParticleGroupRenderState> particleGroups = new ArrayList<>();

    @Override
    public SubmitNodeCollector order(int order) {
        // Ignores the order argument and returns this same collection, where Minecraft keeps a
        // separate collection for each order value.
        return this;
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        SimpleFeatureRenderPhase phase = renderType.sortOnUpload()
                ? (renderType.state.oitPipelines != null ? this.oitTranslucent : this.translucentCustomGeometry)
                : this.solidCustomGeometry;
        phase.submit(new SubmitNode(poseStack.last().copy(), renderType, renderer));
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords,
            int overlayCoords, int outlineColor, ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        PoseStack copy = new PoseStack();
        copy.last().set(poseStack.last());
        this.submitCustomGeometry(poseStack, renderType, (pose, buffer) -> {
            copy.last().set(pose);
            model.renderToBuffer(copy, buffer, lightCoords, overlayCoords);
        });
    }

    @Override
    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords,
            @Nullable TextureAtlasSprite sprite) {
        PoseStack copy = new PoseStack();
        this.submitCustomGeometry(poseStack, renderType, (pose, buffer) -> {
            copy.last().set(pose);
            part.render(copy, buffer, lightCoords, overlayCoords);
        });
    }

    /**
     * This and the next three submit methods have empty bodies, so blocks, moving blocks, items
     * and text are dropped, unlike Minecraft, which records them for rendering.
     */
    @Override
    public void submitBlock(PoseStack poseStack, BlockState state, int lightCoords, int overlayCoords, int outlineColor) {
    }

    @Override
    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState state) {
    }

    @Override
    public void submitItem(PoseStack poseStack, ItemDisplayContext displayContext, int lightCoords, int overlayCoords,
            int outlineColor, int[] tintLayers, List<BakedQuad> quads, RenderType renderType,
            ItemStackRenderState.FoilType foilType) {
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
    }

    @Override
    public void submitParticleGroup(ParticleGroupRenderState group) {
        this.particleGroups.add(group);
    }

    public List<FeatureRenderPhase<?>> allPhases() {
        return this.allPhases;
    }

    public void clear() {
        for (FeatureRenderPhase<?> phase : this.allPhases) phase.clear();
        this.particleGroups.clear();
    }
}
