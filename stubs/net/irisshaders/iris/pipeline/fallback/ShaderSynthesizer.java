// Stand-in for Iris: net.irisshaders.iris.pipeline.fallback.ShaderSynthesizer, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.fallback;

import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.gl.state.FogMode;

/** Writes the sources of fallback programs. */
public final class ShaderSynthesizer {
    private ShaderSynthesizer() {
    }

    public static String vertex(FogMode fog) {
        return "#version 330 core\n"
                + (fog == FogMode.PER_VERTEX ? "#define FOG_PER_VERTEX\n" : "")
                + "void main() {\n}\n";
    }

    public static String fragment(AlphaTest alpha) {
        String test = switch (alpha.function()) {
            case ALWAYS -> "";
            case GREATER -> "    if (color.a <= " + alpha.reference() + ") discard;\n";
            case GEQUAL -> "    if (color.a < " + alpha.reference() + ") discard;\n";
        };
        return "#version 330 core\nout vec4 color;\nvoid main() {\n    color = vec4(1.0);\n" + test + "}\n";
    }
}
