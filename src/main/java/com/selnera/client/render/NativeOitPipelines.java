/*
 * Builds an OIT pipeline set from an existing render pipeline by reading the color blend equation
 * of its first color target. A null result means the source should be drawn as it is. This applies
 * when the source does not blend, when it overwrites with ONE/ZERO, when it uses the
 * ONE_MINUS_DST_COLOR/ONE_MINUS_SRC_COLOR pair, or when ordered depth is requested. Four
 * additive-op blends are accepted, and any other blend throws. The new pipeline copies the
 * source's state, and any source depth state is reused, with its second field set to false, by
 * three OIT stages.
 */
package com.selnera.client.render;

import com.mojang.renderpearl.api.pipeline.BlendEquation;
import com.mojang.renderpearl.api.pipeline.BlendFactor;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.BlendOp;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.Optional;

import net.minecraft.client.renderer.oit.OitPipelineSet;

import org.jspecify.annotations.Nullable;

public final class NativeOitPipelines {
    private NativeOitPipelines() {
    }

    /**
     * Callers must treat null as "no OIT set", while an unsupported blend is an
     * IllegalArgumentException naming the source location.
     */
    public static @Nullable OitPipelineSet create(RenderPipeline source, boolean orderedDepth) {
        if (source.getColorTargetStates().isEmpty()) return null;
        final ColorTargetState target = source.getColorTargetStates().getFirst();
        // A target that writes no channels or has no blend function gets no OIT set; only the
        // color equation is read below, never the alpha one.
        if (target.writeMask() == 0 || target.blendFunction().isEmpty()) return null;
        final BlendEquation equation = target.blendFunction().orElseThrow().color();
        final BlendFactor source0 = equation.sourceFactor();
        final BlendFactor destination0 = equation.destFactor();
        final boolean replace = equation.op() == BlendOp.ADD
                && source0 == BlendFactor.ONE
                && destination0 == BlendFactor.ZERO;
        final boolean nativeTransparency = source0 == BlendFactor.ONE_MINUS_DST_COLOR
                && destination0 == BlendFactor.ONE_MINUS_SRC_COLOR;
        // The ONE_MINUS_DST_COLOR pair is matched before the op is checked, so it returns null
        // whatever the op.
        if (orderedDepth || replace || nativeTransparency) return null;
        if (equation.op() != BlendOp.ADD) throw new IllegalArgumentException("Unsupported OIT blend: " + source.getLocation());

        // The four pairs are exclusive: SRC_ALPHA/ONE_MINUS_SRC_ALPHA, ONE/ONE_MINUS_SRC_ALPHA,
        // SRC_ALPHA/ONE, SRC_COLOR/ONE; for example ONE/ONE matches none and throws.
        final boolean alpha = source0 == BlendFactor.SRC_ALPHA && destination0 == BlendFactor.ONE_MINUS_SRC_ALPHA;
        final boolean premultiplied = source0 == BlendFactor.ONE && destination0 == BlendFactor.ONE_MINUS_SRC_ALPHA;
        final boolean additive = source0 == BlendFactor.SRC_ALPHA && destination0 == BlendFactor.ONE;
        final boolean squared = source0 == BlendFactor.SRC_COLOR && destination0 == BlendFactor.ONE;
        if (!(alpha || premultiplied || additive || squared)) {
            throw new IllegalArgumentException("Unsupported OIT blend: " + source.getLocation());
        }

        // Copies shaders, defines, layouts, depth state, polygon mode, culling, vertex formats,
        // topology and push-constant size, with eight null color-target slots.
        final RenderPipeline.Snippet snippet = new RenderPipeline.Snippet(
                source.getShaders(),
                Optional.of(source.getShaderDefines()),
                Optional.of(source.getBindGroupLayouts()),
                new ColorTargetState[8],
                0,
                Optional.ofNullable(source.getDepthStencilState()),
                Optional.of(source.getPolygonMode()),
                Optional.of(source.isCull()),
                source.vertexFormatPerBuffer.toArray(VertexFormat[]::new),
                Optional.of(source.getPrimitiveTopology()),
                source.pushConstantSize()
        );
        final RenderPipeline.Builder builder = RenderPipeline.builder(snippet);
        // Additive and squared both get OIT_ADDITIVE, squared also gets NTM_OIT_SQUARED_COLOR, and
        // the other two blends add no define.
        if (additive || squared) builder.withShaderDefine("OIT_ADDITIVE");
        if (squared) builder.withShaderDefine("NTM_OIT_SQUARED_COLOR");

        // For a source with namespace foo and path bar, the set is named ntm_foo/bar.
        final OitPipelineSet.Builder set = OitPipelineSet.builder(
                "ntm_" + source.getLocation().getNamespace() + "/" + source.getLocation().getPath(),
                builder
        );
        final DepthStencilState depth = source.getDepthStencilState();
        // Without a source depth state the set is built with no depth test.
        if (depth == null) return set.withoutDepthTest().build();

        // Keeps the source depth test and both bias values, with the second field set to false.
        final DepthStencilState tested = new DepthStencilState(
                depth.depthTest(),
                false,
                depth.depthBiasScaleFactor(),
                depth.depthBiasConstant()
        );
        // The depth-bounds, transmittance and accumulate stages all take this same depth state.
        return set.withDepthBoundsModifier(stage -> stage.withDepthStencilState(tested))
                .withTransmittanceModifier(stage -> stage.withDepthStencilState(tested))
                .withAccumulateModifier(stage -> stage.withDepthStencilState(tested))
                .build();
    }
}
