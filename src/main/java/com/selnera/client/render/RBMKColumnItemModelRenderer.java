/*
 * Lets an item model draw an RBMK fuel column through a special model renderer. Item-model JSON is
 * decoded by MAP_CODEC into Unbaked: the four texture ids side, top, inner and fuel are required,
 * while scale, yaw and lift fall back to 0.35, 0 and -0.675. Baking copies all seven values into a
 * new RBMKColumnItemModel. The baked renderer keeps no state of its own and forwards both drawing
 * and extent queries to that model.
 */
package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.render.VanillaSubmitSink;

import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

/** Item-model binding for the RBMK fuel column; drawing and extents come from {@link RBMKColumnItemModel}. */
public final class RBMKColumnItemModelRenderer implements NoDataSpecialModelRenderer {

    public static final Identifier ID = Ids.of("hbm", "rbmk_fuel_column");

    private final RBMKColumnItemModel model;

    private RBMKColumnItemModelRenderer(RBMKColumnItemModel model) {
        this.model = model;
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int packedLight, int packedOverlay, boolean glint, int outlineColor) {
        // Only pose, light and overlay reach the model, through a VanillaSubmitSink wrapped around
        // the collector; glint and outline colour are not passed on.
        this.model.submit(pose, new VanillaSubmitSink(collector), packedLight, packedOverlay);
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        // Extents come from the same model that draws, so the item's bounds follow its scale, yaw
        // and lift.
        this.model.extents(output);
    }

    public record Unbaked(
            Identifier side,
            Identifier top,
            Identifier inner,
            Identifier fuel,
            float scale,
            float yaw,
            float lift
    ) implements NoDataSpecialModelRenderer.Unbaked {

        /**
         * Field names here are the JSON keys; optionalFieldOf means an item definition can leave
         * out scale, yaw or lift and get the defaults listed.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Identifier.CODEC.fieldOf("side").forGetter(Unbaked::side),
                Identifier.CODEC.fieldOf("top").forGetter(Unbaked::top),
                Identifier.CODEC.fieldOf("inner").forGetter(Unbaked::inner),
                Identifier.CODEC.fieldOf("fuel").forGetter(Unbaked::fuel),
                Codec.FLOAT.optionalFieldOf("scale", 0.35f).forGetter(Unbaked::scale),
                Codec.FLOAT.optionalFieldOf("yaw", 0.0f).forGetter(Unbaked::yaw),
                Codec.FLOAT.optionalFieldOf("lift", -0.675f).forGetter(Unbaked::lift)
        ).apply(instance, Unbaked::new));

        @Override
        public MapCodec<? extends NoDataSpecialModelRenderer.Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SpecialModelRenderer<Void> bake(SpecialModelRenderer.BakingContext context) {
            // The baking context is not used, and each bake builds a fresh model from the record's
            // values.
            return new RBMKColumnItemModelRenderer(new RBMKColumnItemModel(
                    this.side,
                    this.top,
                    this.inner,
                    this.fuel,
                    this.scale,
                    this.yaw,
                    this.lift));
        }
    }
}
