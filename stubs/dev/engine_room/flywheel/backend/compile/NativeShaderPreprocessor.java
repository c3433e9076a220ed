// Stand-in for Flywheel: dev.engine_room.flywheel.backend.compile.NativeShaderPreprocessor, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.backend.compile;

import com.mojang.renderpearl.api.pipeline.ShaderType;

import java.util.Map;

import net.minecraft.client.renderer.ShaderDefines;

/** Makes a shader source ready for the native GL compiler. */
public final class NativeShaderPreprocessor {
    private NativeShaderPreprocessor() {
    }

    /** The source with one {@code #define} per define and flag, placed after its {@code #version} line. */
    public static String preprocess(String source, String name, ShaderType type, ShaderDefines defines) {
        StringBuilder lines = new StringBuilder();
        for (Map.Entry<String, String> define : defines.values().entrySet()) {
            lines.append("#define ").append(define.getKey()).append(' ').append(define.getValue()).append('\n');
        }
        for (String flag : defines.flags()) lines.append("#define ").append(flag).append('\n');
        if (!source.stripLeading().startsWith("#version")) return lines + source;
        int end = source.indexOf('\n');
        return end < 0 ? source + '\n' + lines : source.substring(0, end + 1) + lines + source.substring(end + 1);
    }
}
