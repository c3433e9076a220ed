// Stand-in for Minecraft: net.minecraft.client.renderer.item.CuboidItemModelWrapper, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

import com.mojang.math.Transformation;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

public class CuboidItemModelWrapper implements ItemModel {
    private final List<ItemTintSource> tints;
    private final List<BakedQuad> quads;
    private final ModelRenderProperties properties;
    private final Matrix4fc transformation;

    public CuboidItemModelWrapper(List<ItemTintSource> tints, List<BakedQuad> quads, ModelRenderProperties properties,
            Matrix4fc transformation) {
        this.tints = tints;
        this.quads = quads;
        this.properties = properties;
        this.transformation = transformation;
    }

    @Override
    public void update(ItemStackRenderState output, ItemStack item, ItemModelResolver resolver, ItemDisplayContext displayContext,
            @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        // Unlike the game's block-model item wrapper, this stub never sets a foil type or marks
        // the state animated for an enchanted stack, and never sets extents, so such items draw
        // without glint and visitExtents reports no corners.
        output.appendModelIdentityElement(this);
        ItemStackRenderState.LayerRenderState layer = output.newLayer();
        int[] tintLayers = layer.prepareTintLayers(this.tints.size());
        for (int i = 0; i < tintLayers.length; i++) {
            tintLayers[i] = this.tints.get(i).calculate(item, level, owner == null ? null : owner.asLivingEntity());
        }
        layer.prepareQuadList().addAll(this.quads);
        layer.setRenderType(RenderTypes.entityCutout(this.quads.isEmpty()
                ? Identifier.withDefaultNamespace("textures/atlas/blocks.png")
                : this.quads.getFirst().materialInfo().sprite().atlasLocation()));
        layer.setTransform(this.transformation);
        this.properties.applyToLayer(layer, displayContext);
    }

    public record Unbaked(Identifier model, Optional<Transformation> transformation, List<ItemTintSource> tints)
            implements ItemModel.Unbaked {
        /**
         * Decoding this type always throws here, whereas the game's codec reads the model id and
         * tints from item model JSON.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = MapCodec.unit(() -> {
            throw new UnsupportedOperationException("Cuboid item models are built in code");
        });

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            resolver.markDependency(this.model);
        }

        @Override
        public ItemModel bake(ItemModel.BakingContext context, Matrix4fc transformation) {
            ModelBaker baker = context.blockModelBaker();
            ResolvedModel resolved = baker.getModel(this.model);
            TextureSlots slots = resolved.getTopTextureSlots();
            List<BakedQuad> quads = resolved.bakeTopGeometry(slots, baker, BlockModelRotation.IDENTITY).getAll();
            Matrix4f matrix = new Matrix4f(transformation);
            this.transformation.ifPresent(extra -> matrix.mul(extra.matrix()));
            return new CuboidItemModelWrapper(this.tints, quads, ModelRenderProperties.fromResolvedModel(baker, resolved, slots), matrix);
        }
    }
}
