/*
 * Alters Iris ExtendedShader construction for the mod's ribbon and world program compilations.
 * While RibbonCompiler is active, the constructor's source map is replaced by ribbon-transformed,
 * preprocessed vertex and fragment sources. At the end of construction the shader records whether
 * either compiler was active. Prepare later reads that flag to build per-draw-buffer blend modes
 * from the program directives instead of using the Iris default. Both hooks depend on the
 * compiler's active state being set around the constructor call.
 */
package com.selnera.mixin.compat.iris.experimental;

import com.selnera.client.render.iris.RibbonCompiler;
import com.selnera.client.render.iris.RibbonShaderTransform;
import com.selnera.client.render.iris.WorldShaderCompiler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.irisshaders.iris.gl.blending.BlendMode;
import net.irisshaders.iris.gl.blending.BufferBlendInformation;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.shaderpack.preprocessor.JcppProcessor;
import net.irisshaders.iris.shaderpack.properties.ProgramDirectives;
import net.irisshaders.iris.targets.ColorAttachmentPlan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ExtendedShader.class, remap = false)
public class MixinExtendedShader {
    /**
     * Swaps in the ribbon-transformed, preprocessed vertex and fragment sources
     * while a ribbon compilation is active.
     */
    @ModifyVariable(method = "<init>", at = @At("HEAD"), argsOnly = true)
    private static Map<PatchShaderType, String> hbm$ribbon(
            Map<PatchShaderType, String> sources,
            @Local(argsOnly = true) ProgramDirectives directives
    ) {
        if (!RibbonCompiler.active()) return sources;
        // Works on a copy, so the map passed in is not modified. Stages other than vertex and
        // fragment carry over as given.
        EnumMap<PatchShaderType, String> ribbon = new EnumMap<>(sources);
        // Whether directives is null is passed to the vertex transform as a flag. The transformed
        // text is then run through the GLSL preprocessor with an empty list.
        ribbon.put(PatchShaderType.VERTEX, JcppProcessor.glslPreprocessSource(
                RibbonShaderTransform.vertex(sources.get(PatchShaderType.VERTEX), directives == null), List.of()));
        ribbon.put(PatchShaderType.FRAGMENT, JcppProcessor.glslPreprocessSource(
                RibbonShaderTransform.fragment(sources.get(PatchShaderType.FRAGMENT)), List.of()));
        return ribbon;
    }

    /**
     * Set once per shader at the end of its constructor, so it reflects compiler state at
     * construction time, not at prepare time.
     */
    @Unique private boolean hbm$resolvedBlend;

    /**
     * Ribbons and extended World compilations permit resolved blend information
     * to replace the inner Iris blend setup.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void hbm$resolvedBlend(CallbackInfo ci) {
        hbm$resolvedBlend = RibbonCompiler.active() || WorldShaderCompiler.active();
    }

    @WrapOperation(method = "prepare(Lnet/irisshaders/iris/pipeline/programs/ExtendedShader$Variant;Lcom/mojang/renderpearl/api/pipeline/RenderPipeline;Ljava/util/List;Lnet/irisshaders/iris/targets/WorldRenderTargets$Phase;Lcom/mojang/renderpearl/api/GpuFormat;Z)Lnet/irisshaders/iris/backend/GraphicsPipeline;",
            at = @At(value = "INVOKE",
                    target = "Lnet/irisshaders/iris/targets/ColorAttachmentPlan$Program;blends(Lnet/irisshaders/iris/shaderpack/properties/ProgramDirectives;Lnet/irisshaders/iris/gl/blending/BlendMode;)Ljava/util/List;"))
    private List<BlendMode> hbm$resolvedBlend(
            ColorAttachmentPlan.Program outputs,
            ProgramDirectives directives,
            BlendMode blend,
            Operation<List<BlendMode>> original
    ) {
        // Shaders built outside the two compilers keep the blend resolution Iris would normally
        // do.
        if (!hbm$resolvedBlend) return original.call(outputs, directives, blend);

        int[] drawBuffers = directives.getDrawBuffers();
        // Starts with one entry per draw buffer, each holding the base blend mode. For example,
        // draw buffers {0, 3} give [blend, blend].
        ArrayList<BlendMode> states = new ArrayList<>(Collections.nCopies(drawBuffers.length, blend));
        for (BufferBlendInformation buffer : directives.getBufferBlendOverrides()) {
            for (int i = 0; i < drawBuffers.length; i++) {
                // An override whose index matches a draw buffer replaces that slot. With draw
                // buffers {0, 3} and an override for buffer 3, the list becomes [blend, override].
                // Overrides for buffers not drawn to are ignored, and a later override for the
                // same buffer wins.
                if (drawBuffers[i] == buffer.index()) states.set(i, buffer.blendMode());
            }
        }
        // The per-buffer list is handed to the output plan, which maps it onto the actual
        // attachments.
        return outputs.remapBlends(states);
    }
}
