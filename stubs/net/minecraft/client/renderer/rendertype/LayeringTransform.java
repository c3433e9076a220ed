// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.LayeringTransform, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

public class LayeringTransform {
    public static final LayeringTransform NO_LAYERING = new LayeringTransform("no_layering", 0.0F);
    public static final LayeringTransform VIEW_OFFSET_Z_LAYERING = new LayeringTransform("view_offset_z_layering", 1.0F / 256.0F);

    private final String name;
    private final float zOffset;

    public LayeringTransform(String name, float zOffset) {
        this.name = name;
        this.zOffset = zOffset;
    }

    public float zOffset() {
        return this.zOffset;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
