// Stand-in for Minecraft: net.minecraft.client.renderer.item.ItemStackRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.world.item.ItemDisplayContext;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public class ItemStackRenderState {
    ItemDisplayContext displayContext = ItemDisplayContext.NONE;
    private final List<LayerRenderState> layers = new ArrayList<>();
    private final List<Object> modelIdentity = new ArrayList<>();
    private boolean animated;

    public void appendModelIdentityElement(Object element) {
        this.modelIdentity.add(element);
    }

    public Object getModelIdentity() {
        return List.copyOf(this.modelIdentity);
    }

    public void setAnimated() {
        this.animated = true;
    }

    public boolean isAnimated() {
        return this.animated;
    }

    public void clear() {
        this.displayContext = ItemDisplayContext.NONE;
        this.layers.clear();
        this.modelIdentity.clear();
        this.animated = false;
    }

    public boolean isEmpty() {
        return this.layers.isEmpty();
    }

    public LayerRenderState newLayer() {
        LayerRenderState layer = new LayerRenderState();
        this.layers.add(layer);
        return layer;
    }

    public List<LayerRenderState> layers() {
        return this.layers;
    }

    public void visitExtents(Consumer<Vector3fc> output) {
        for (LayerRenderState layer : this.layers) {
            for (Vector3fc corner : layer.extents.get()) output.accept(corner);
        }
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
        for (LayerRenderState layer : this.layers) layer.submit(poseStack, collector, lightCoords, overlayCoords, outlineColor);
    }

    public enum FoilType {
        NONE,
        STANDARD,
        SPECIAL
    }

    public class LayerRenderState {
        private static final Vector3fc[] NO_EXTENTS = new Vector3fc[0];
        private Supplier<Vector3fc[]> extents = () -> NO_EXTENTS;
        private final List<BakedQuad> quads = new ArrayList<>();
        private final Matrix4f transform = new Matrix4f();
        private boolean usesBlockLight;
        private Material.@Nullable Baked particleMaterial;
        private @Nullable RenderType renderType;
        private FoilType foilType = FoilType.NONE;
        private int[] tintLayers = new int[0];
        private @Nullable SpecialModelRenderer<Object> specialRenderer;
        private @Nullable Object argumentForSpecialRendering;

        public void setExtents(Supplier<Vector3fc[]> extents) {
            this.extents = extents;
        }

        public void setUsesBlockLight(boolean usesBlockLight) {
            this.usesBlockLight = usesBlockLight;
        }

        public void setParticleMaterial(Material.@Nullable Baked particleMaterial) {
            this.particleMaterial = particleMaterial;
        }

        public Material.@Nullable Baked particleMaterial() {
            return this.particleMaterial;
        }

        public void setTransform(Matrix4fc transform) {
            this.transform.set(transform);
        }

        public void setRenderType(RenderType renderType) {
            this.renderType = renderType;
        }

        public void setFoilType(FoilType foilType) {
            this.foilType = foilType;
        }

        public int[] prepareTintLayers(int count) {
            this.tintLayers = new int[count];
            return this.tintLayers;
        }

        public List<BakedQuad> prepareQuadList() {
            return this.quads;
        }

        @SuppressWarnings("unchecked")
        public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, @Nullable T argument) {
            this.specialRenderer = (SpecialModelRenderer<Object>) renderer;
            this.argumentForSpecialRendering = argument;
        }

        void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
            poseStack.pushPose();
            poseStack.mulPose(this.transform);
            poseStack.translate(-0.5F, -0.5F, -0.5F);
            if (this.specialRenderer != null) {
                this.specialRenderer.submit(this.argumentForSpecialRendering, poseStack, collector, lightCoords, overlayCoords,
                        this.foilType != FoilType.NONE, outlineColor);
            } else if (this.renderType != null) {
                collector.submitItem(poseStack, ItemStackRenderState.this.displayContext, lightCoords, overlayCoords,
                        outlineColor, this.tintLayers, this.quads, this.renderType, this.foilType);
            }
            poseStack.popPose();
        }
    }
}
