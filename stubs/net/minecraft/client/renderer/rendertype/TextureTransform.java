// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.TextureTransform, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

import java.util.function.Supplier;
import org.joml.Matrix4f;

public class TextureTransform {
    public static final TextureTransform DEFAULT_TEXTURING = new TextureTransform("default_texturing", Matrix4f::new);
    /**
     * The game's glint texturing also scrolls and rotates over time; this stub only scales.
     */
    public static final TextureTransform ARMOR_ENTITY_GLINT_TEXTURING = new TextureTransform("armor_entity_glint_texturing",
            () -> new Matrix4f().scale(0.16F));

    private final String name;
    private final Supplier<Matrix4f> matrix;

    public TextureTransform(String name, Supplier<Matrix4f> matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public Matrix4f getMatrix() {
        return this.matrix.get();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
