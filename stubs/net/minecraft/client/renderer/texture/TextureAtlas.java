// Stand-in for Minecraft: net.minecraft.client.renderer.texture.TextureAtlas, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureAtlas extends AbstractTexture {
    private final Identifier location;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();
    private final TextureAtlasSprite missing;

    public TextureAtlas(Identifier location) {
        this.location = location;
        // Here the missing sprite is fixed and spans UVs 0 to 1, unlike Minecraft, which takes it
        // from the stitched atlas.
        this.missing = new TextureAtlasSprite(location, Identifier.withDefaultNamespace("missingno"), 16, 16, 0, 0, 16, 16);
    }

    public Identifier location() {
        return this.location;
    }

    public void addSprite(TextureAtlasSprite sprite) {
        this.sprites.put(sprite.name(), sprite);
    }

    public TextureAtlasSprite getSprite(Identifier name) {
        return this.sprites.getOrDefault(name, this.missing);
    }

    public TextureAtlasSprite missingSprite() {
        return this.missing;
    }
}
