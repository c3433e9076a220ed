// Stand-in for Minecraft: net.minecraft.client.renderer.texture.TextureAtlasSprite, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class TextureAtlasSprite {
    private final Identifier atlasLocation;
    private final Identifier name;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(Identifier atlasLocation, Identifier name, int atlasWidth, int atlasHeight, int x, int y,
            int width, int height) {
        this.atlasLocation = atlasLocation;
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + width) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + height) / atlasHeight;
    }

    public Identifier atlasLocation() {
        return this.atlasLocation;
    }

    public Identifier name() {
        return this.name;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int width() {
        return this.width;
    }

    public int height() {
        return this.height;
    }

    public float getU0() {
        return this.u0;
    }

    public float getU1() {
        return this.u1;
    }

    public float getV0() {
        return this.v0;
    }

    public float getV1() {
        return this.v1;
    }

    public float getU(float fraction) {
        return this.u0 + (this.u1 - this.u0) * fraction;
    }

    public float getV(float fraction) {
        return this.v0 + (this.v1 - this.v0) * fraction;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{name=" + this.name + ", atlas=" + this.atlasLocation + "}";
    }
}
