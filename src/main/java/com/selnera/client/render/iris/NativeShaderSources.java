/*
 * Loads a world render pipeline's vertex and fragment shader text through the client resource
 * manager and runs each through the native shader preprocessor. Both stages share one set of
 * defines: the pipeline's own, plus an override mapping gl_VertexIndex to gl_VertexID. The record
 * keeps the two processed sources.
 */
package com.selnera.client.render.iris;

import com.selnera.client.render.WorldRenderPipeline;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.pipeline.ShaderType;

import dev.engine_room.flywheel.backend.compile.NativeShaderPreprocessor;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderDefines;
import net.minecraft.resources.Identifier;

public record NativeShaderSources(String vertex, String fragment) {
    public static NativeShaderSources of(String name, WorldRenderPipeline pipeline) {
        // Maps the Vulkan-style vertex index name to the OpenGL built-in so the same sources
        // compile under OpenGL.
        var defines = pipeline.getShaderDefines()
                .withOverrides(ShaderDefines.builder().define("gl_VertexIndex", "gl_VertexID").build());
        return new NativeShaderSources(
                NativeShaderPreprocessor.preprocess(
                        source(((RenderPipeline) pipeline).getShaders().get(ShaderType.VERTEX), ShaderType.VERTEX),
                        name + ".vsh", ShaderType.VERTEX, defines),
                NativeShaderPreprocessor.preprocess(
                        source(((RenderPipeline) pipeline).getShaders().get(ShaderType.FRAGMENT), ShaderType.FRAGMENT),
                        name + ".fsh", ShaderType.FRAGMENT, defines)
        );
    }

    /**
     * Resolves the shader id to its file path for the stage and reads it whole; a missing resource
     * throws, and read failures are rethrown unchecked.
     */
    private static String source(Identifier id, ShaderType type) {
        try {
            return Minecraft.getInstance().getResourceManager()
                    .getResourceOrThrow(type.idConverter().idToFile(id))
                    .readAllAsString();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
