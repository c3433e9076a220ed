// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.NoiseDisplacedRenderType, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.renderpearl.api.pipeline.BlendFunction;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * Geometry displaced by a noise texture in a shader. Each draw reads its matrices from one of
 * {@link #SLOTS} uniform slots; slot 0 is the default.
 */
public final class NoiseDisplacedRenderType {
    public static final int SLOTS = 16;
    private static final Matrix4f[] LOCAL = new Matrix4f[SLOTS];
    private static final Matrix4f[] PARAMS = new Matrix4f[SLOTS];

    static {
        for (int i = 0; i < SLOTS; i++) {
            LOCAL[i] = new Matrix4f();
            PARAMS[i] = new Matrix4f();
        }
    }

    private NoiseDisplacedRenderType() {}

    /** The matrix placing the noise in the geometry's local space, for slot 0. */
    public static void localMatrix(Matrix4fc matrix) {
        localMatrix(0, matrix);
    }

    public static void localMatrix(int slot, Matrix4fc matrix) {
        LOCAL[slot].set(matrix);
    }

    /** Free parameters of the slot's shader. */
    public static void params(int slot, Matrix4fc params) {
        PARAMS[slot].set(params);
    }

    /** Displaced geometry of {@code shader}; {@code halo} draws the additive glow pass. */
    public static RenderType of(String shader, Identifier noise, boolean halo) {
        return of(shader, noise, halo, 0);
    }

    public static RenderType of(String shader, Identifier noise, boolean halo, int slot) {
        return CompatRenderTypes.of(shader + (halo ? "_halo_" : "_") + slot, pipeline(shader),
                halo ? BlendFunction.ADDITIVE : null, false, !halo, true, noise);
    }

    /** Displaced and textured geometry of {@code shader}, drawn additively. */
    public static RenderType textured(String shader, Identifier noise, Identifier texture, int slot) {
        return CompatRenderTypes.of(shader + "_" + slot, pipeline(shader), BlendFunction.ADDITIVE, false, false, true,
                texture, noise);
    }

    public static void vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v, int color) {
        buffer.addVertex(pose, x, y, z).setColor(color).setUv(u, v);
    }

    private static String pipeline(String shader) {
        int colon = shader.indexOf(':');
        return shader.substring(0, colon + 1) + "pipeline/" + shader.substring(colon + 1);
    }
}
