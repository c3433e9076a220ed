// Stand-in for Iris: net.irisshaders.iris.shaderpack.preprocessor.JcppProcessor, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.shaderpack.preprocessor;

import java.util.List;

/** Runs the GLSL preprocessor over pack sources. */
public final class JcppProcessor {
    private JcppProcessor() {
    }

    /**
     * The source with the given defines ({@code NAME} or {@code NAME VALUE}) after its
     * {@code #version} line. This stand-in leaves the other directives to the GL compiler.
     */
    public static String glslPreprocessSource(String source, List<String> defines) {
        if (defines.isEmpty()) return source;
        StringBuilder lines = new StringBuilder();
        for (String define : defines) lines.append("#define ").append(define).append('\n');
        if (!source.stripLeading().startsWith("#version")) return lines + source;
        int end = source.indexOf('\n');
        return end < 0 ? source + '\n' + lines : source.substring(0, end + 1) + lines + source.substring(end + 1);
    }
}
