/*
 * Adapts the column item model to the game's special item model renderers. Unbaked is decoded from
 * item model data through MAP_CODEC. bake then turns its Optionals into nullable arguments and
 * builds the model once. submit wraps the vanilla node collector in a VanillaSubmitSink, and
 * getExtents forwards to the model.
 */
package com.selnera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.render.VanillaSubmitSink;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

public final class RBMKBlockColumnItemModelRenderer implements NoDataSpecialModelRenderer {
    public static final Identifier ID = Ids.of("hbm", "rbmk_block_column");

    private final RBMKBlockColumnItemModel model;

    /**
     * Private, so instances come only from Unbaked.bake.
     */
    private RBMKBlockColumnItemModelRenderer(RBMKBlockColumnItemModel model) {
        this.model = model;
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light,
                       int overlay, boolean foil, int outline) {
        // Light and overlay pass straight through; the model pushes and pops around its own
        // transform, so the caller's pose is restored.
        model.submit(pose, new VanillaSubmitSink(collector), light, overlay);
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        model.extents(output);
    }

    public record Unbaked(Identifier side, Identifier top, Optional<Identifier> bottom,
                          Optional<Identifier> pipeSide, Optional<Identifier> pipeTop,
                          Optional<Identifier> lidTexture, float scale, float yaw, float lift)
        implements NoDataSpecialModelRenderer.Unbaked {
        /**
         * side and top are required and the other texture fields may be absent. scale, yaw and
         * lift default to 1, 0 and -0.5 when omitted. Keys are snake_case, as in pipe_side and
         * lid_texture.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Identifier.CODEC.fieldOf("side").forGetter(Unbaked::side),
            Identifier.CODEC.fieldOf("top").forGetter(Unbaked::top),
            Identifier.CODEC.optionalFieldOf("bottom").forGetter(Unbaked::bottom),
            Identifier.CODEC.optionalFieldOf("pipe_side").forGetter(Unbaked::pipeSide),
            Identifier.CODEC.optionalFieldOf("pipe_top").forGetter(Unbaked::pipeTop),
            Identifier.CODEC.optionalFieldOf("lid_texture").forGetter(Unbaked::lidTexture),
            Codec.FLOAT.optionalFieldOf("scale", 1F).forGetter(Unbaked::scale),
            Codec.FLOAT.optionalFieldOf("yaw", 0F).forGetter(Unbaked::yaw),
            Codec.FLOAT.optionalFieldOf("lift", -0.5F).forGetter(Unbaked::lift)
        ).apply(i, Unbaked::new));

        @Override
        public MapCodec<? extends NoDataSpecialModelRenderer.Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SpecialModelRenderer<Void> bake(SpecialModelRenderer.BakingContext context) {
            // orElse(null) feeds the model's null checks: a missing pipe_side or pipe_top drops
            // the stubs, and a missing lid_texture drops the lid. The baking context is not
            // consulted.
            return new RBMKBlockColumnItemModelRenderer(new RBMKBlockColumnItemModel(
                side,
                top,
                bottom.orElse(null),
                pipeSide.orElse(null),
                pipeTop.orElse(null),
                lidTexture.orElse(null),
                scale,
                yaw,
                lift
            ));
        }
    }
}
