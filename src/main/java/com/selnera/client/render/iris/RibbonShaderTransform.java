package com.selnera.client.render.iris;

import com.selnera.client.render.TracerRibbon;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites Iris program sources so they draw {@link TracerRibbon} vertices. A ribbon vertex holds the anchor, the
 * trail direction and the ribbon's width/length/side instead of a finished corner; the rewritten vertex stage
 * expands it into a camera-facing corner before the pack's own code runs, so the pack shades the ribbon like any
 * other translucent geometry.
 *
 * <p>With a pack program the pack's {@code vaPosition} reads are redirected to the expanded corner and its
 * {@code main} is wrapped. Without one (Iris' synthesized fallback) the whole vertex stage is replaced by a
 * stand-alone ribbon shader, and the fallback fragment stage is made to output the ribbon colour.
 */
public final class RibbonShaderTransform {

    private static final Pattern VERSION = Pattern.compile("^\\s*#version[^\\n]*\\n", Pattern.MULTILINE);
    private static final Pattern MAIN = Pattern.compile("\\bvoid\\s+main\\s*\\(\\s*(void)?\\s*\\)");
    private static final Pattern VA_POSITION = Pattern.compile("\\bvaPosition\\b");
    private static final Pattern MODEL_VIEW = Pattern.compile("\\buniform\\s+mat4\\s+iris_ModelViewMat\\s*;");
    private static final Pattern DECLARED_VA_POSITION = Pattern.compile("\\bin\\s+vec3\\s+hbm_vaPosition\\s*;\\s*");
    private static final String FALLBACK_WHITE = "color = vec4(1.0);";

    /**
     * Expands the anchor into a corner in model space. The camera sits at the model-view origin, so the side vector
     * is perpendicular both to the trail and to the line of sight to the anchor.
     */
    private static final String EXPAND = """
            in vec3 vaPosition;
            in vec3 hbm_Direction;
            in vec3 hbm_Ribbon;
            vec3 hbm_ribbonCorner(mat4 modelView) {
                int side = int(hbm_Ribbon.z + 0.5);
                vec3 eye = (inverse(modelView) * vec4(0.0, 0.0, 0.0, 1.0)).xyz;
                vec3 along = hbm_Direction * ((side & %d) != 0 ? hbm_Ribbon.y : 0.0);
                vec3 anchor = vaPosition + along;
                vec3 across = cross(hbm_Direction, anchor - eye);
                float len = length(across);
                across = len > 1.0e-6 ? across / len : vec3(0.0, 1.0, 0.0);
                return anchor + across * hbm_Ribbon.x * ((side & %d) != 0 ? 1.0 : -1.0);
            }
            """.formatted(TracerRibbon.TAIL, TracerRibbon.SIDE_RIGHT);

    private RibbonShaderTransform() {}

    /** The vertex stage; {@code fallback} when no pack program backs the shader. */
    public static String vertex(String source, boolean fallback) {
        if (fallback) return fallbackVertex(source.contains("FOG_PER_VERTEX"));
        Matcher main = MAIN.matcher(source);
        if (!main.find()) return source;
        // Every pack read of the position now sees the expanded corner.
        String body = VA_POSITION.matcher(source).replaceAll("hbm_vaPosition");
        // A pack declaration of the attribute became a declaration of the redirected global: drop it, the global
        // is declared below.
        body = DECLARED_VA_POSITION.matcher(body).replaceAll("");
        body = MAIN.matcher(body).replaceFirst("void hbm_packMain()");
        boolean hasModelView = MODEL_VIEW.matcher(body).find();
        String header = (hasModelView ? "" : "uniform mat4 iris_ModelViewMat;\n") + EXPAND + "vec3 hbm_vaPosition;\n";
        String tail = "\nvoid main() {\n    hbm_vaPosition = hbm_ribbonCorner(iris_ModelViewMat);\n    hbm_packMain();\n}\n";
        return afterVersion(body, header) + tail;
    }

    /** The fragment stage: the fallback's flat white becomes the ribbon colour; pack stages get a marker define. */
    public static String fragment(String source) {
        if (source.contains(FALLBACK_WHITE)) {
            return afterVersion(source.replace(FALLBACK_WHITE, "color = hbm_color;"), "in vec4 hbm_color;\n");
        }
        return afterVersion(source, "#define HBM_RIBBON\n");
    }

    private static String fallbackVertex(boolean fog) {
        return "#version 330 core\n"
                + (fog ? "#define FOG_PER_VERTEX\n" : "")
                + "uniform mat4 iris_ModelViewMat;\n"
                + "uniform mat4 iris_ProjMat;\n"
                + "in vec4 vaColor;\n"
                + EXPAND
                + "out vec4 hbm_color;\n"
                + "void main() {\n"
                + "    gl_Position = iris_ProjMat * iris_ModelViewMat * vec4(hbm_ribbonCorner(iris_ModelViewMat), 1.0);\n"
                + "    hbm_color = vaColor;\n"
                + "}\n";
    }

    /** Inserts {@code text} right after the {@code #version} line, or at the top when there is none. */
    private static String afterVersion(String source, String text) {
        Matcher version = VERSION.matcher(source);
        if (!version.find()) return text + source;
        return source.substring(0, version.end()) + text + source.substring(version.end());
    }
}
