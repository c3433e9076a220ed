/*
 * Connects the glider model to item rendering in two ways. One is a special renderer that applies
 * a configurable translation and scale and then draws the model's fixed view. The other is an
 * ItemModel whose layer draws through the glider's context-aware submit, with render properties
 * taken from a base model. Unbaked is decoded by MAP_CODEC, and every field has a default. Each
 * bake builds a new JetpackGliderItemModel, which loads the model resources again instead of using
 * the shared instance.
 */
package com.selnera.client.jetpack;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.render.VanillaSubmitSink;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public final class JetpackGliderItemModelRenderer implements NoDataSpecialModelRenderer {

    public static final Identifier ID = Ids.of("hbm", "jetpack_glider");

    private final JetpackGliderItemModel model;
    private final float scale;
    /**
     * Always three entries, x, y and z, because bake substitutes the default list for any other
     * size.
     */
    private final List<Float> translation;

    private JetpackGliderItemModelRenderer(JetpackGliderItemModel model, float scale,
                                           List<Float> translation) {
        this.model = model;
        this.scale = scale;
        this.translation = translation;
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light,
                       int overlay, boolean hasGlint, int outlineColor) {
        // Push and pop keep this translation and scale from affecting later draws. The translation
        // is applied before the scale, so it is in unscaled units.
        pose.pushPose();
        pose.translate(translation.get(0), translation.get(1), translation.get(2));
        pose.scale(scale, scale, scale);
        model.submitRaw(pose, new VanillaSubmitSink(collector), light, overlay);
        pose.popPose();
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        // This box is the space a 1.15-wide model takes when centered at 0.5: 0.5 minus or plus
        // 0.575 gives -0.075 to 1.075.
        output.accept(new Vector3f(-0.075f));
        output.accept(new Vector3f(1.075f));
    }

    public record Unbaked(Identifier obj, Identifier texture, Identifier animation,
                          float scale, List<Float> translate)
            implements NoDataSpecialModelRenderer.Unbaked, ItemModel.Unbaked {

        /**
         * Each field is optional. scale defaults to 1.5 and translate defaults to [-5, -6, 0].
         */
        public static final MapCodec<Unbaked> MAP_CODEC =
                RecordCodecBuilder.mapCodec(instance -> instance.group(
                        Identifier.CODEC.optionalFieldOf("obj", JetpackColladaModel.OBJ).forGetter(Unbaked::obj),
                        Identifier.CODEC.optionalFieldOf("texture", JetpackColladaModel.TEXTURE).forGetter(Unbaked::texture),
                        Identifier.CODEC.optionalFieldOf("animation", JetpackColladaModel.ANIMATION).forGetter(Unbaked::animation),
                        Codec.FLOAT.optionalFieldOf("scale", 1.5f).forGetter(Unbaked::scale),
                        Codec.FLOAT.listOf().optionalFieldOf("translate",
                                List.of(-5.0f, -6.0f, 0.0f)).forGetter(Unbaked::translate)
                ).apply(instance, Unbaked::new));

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SpecialModelRenderer<Void> bake(SpecialModelRenderer.BakingContext context) {
            // A translate list of any size other than 3, for example [1, 2], is replaced with [-5,
            // -6, 0].
            return new JetpackGliderItemModelRenderer(new JetpackGliderItemModel(), scale,
                    translate.size() == 3 ? translate : List.of(-5.0f, -6.0f, 0.0f));
        }

        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            // Declaring the base model as a dependency makes it resolved before the ItemModel bake
            // below fetches it by the same id.
            resolver.markDependency(Ids.of("hbm", "item/machine_obj_context_base"));
        }

        @Override
        public ItemModel bake(ItemModel.BakingContext context,
                              Matrix4fc transformation) {
            ModelBaker blockModelBaker = context.blockModelBaker();
            ResolvedModel base = blockModelBaker.getModel(Ids.of("hbm", "item/machine_obj_context_base"));
            // Render properties come from the base model's top texture slots and are later applied
            // to each layer for the display context.
            ModelRenderProperties properties = ModelRenderProperties.fromResolvedModel(blockModelBaker, base,
                    base.getTopTextureSlots());
            // This path does not use the decoded scale or translate values.
            return new ContextualItemModel(new JetpackGliderItemModel(), properties);
        }
    }

    private static final class ContextualItemModel implements ItemModel {

        private final JetpackGliderItemModel model;
        private final ModelRenderProperties properties;
        private final Body body = new Body();

        private ContextualItemModel(JetpackGliderItemModel model, ModelRenderProperties properties) {
            this.model = model;
            this.properties = properties;
        }

        @Override
        public void update(ItemStackRenderState output, ItemStack item, ItemModelResolver resolver,
                           ItemDisplayContext displayContext,
                           @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
            // Adds this model to the render state's identity, so states built from different
            // models are not treated as equal.
            output.appendModelIdentityElement(this);
            ItemStackRenderState.LayerRenderState layer = output.newLayer();
            layer.setExtents(this::extents);
            // The display context passed here is what Body.submit later receives as its context
            // argument.
            layer.setupSpecialModel(body, displayContext);
            properties.applyToLayer(layer, displayContext);
        }

        private Vector3f[] extents() {
            return new Vector3f[] {
                    new Vector3f(-8.0f, -8.0f, -8.0f),
                    new Vector3f(8.0f, 8.0f, 8.0f)
            };
        }

        private final class Body implements SpecialModelRenderer<ItemDisplayContext> {

            @Override
            public void submit(@Nullable ItemDisplayContext context, PoseStack pose,
                               SubmitNodeCollector collector, int light, int overlay,
                               boolean hasGlint, int outlineColor) {
                // Without a display context nothing is drawn, since the glider model's submit
                // expects one.
                if (context != null) {
                    model.submit(pose, new VanillaSubmitSink(collector), light, overlay, context);
                }
            }

            @Override
            public void getExtents(Consumer<Vector3fc> output) {
                output.accept(new Vector3f(-8.0f, -8.0f, -8.0f));
                output.accept(new Vector3f(8.0f, 8.0f, 8.0f));
            }

            @Override
            public ItemDisplayContext extractArgument(ItemStack itemStack) {
                // Nothing is derived from the stack here; the context Body draws with is the one
                // given to setupSpecialModel in update.
                return null;
            }
        }
    }
}
