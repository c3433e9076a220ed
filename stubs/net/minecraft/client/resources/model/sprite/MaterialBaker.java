// Stand-in for Minecraft: net.minecraft.client.resources.model.sprite.MaterialBaker, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.ModelDebugName;

public class MaterialBaker {
    public final TextureAtlas blockAtlas;
    public final TextureAtlas itemAtlas;

    public MaterialBaker(TextureAtlas blockAtlas, TextureAtlas itemAtlas) {
        this.blockAtlas = blockAtlas;
        this.itemAtlas = itemAtlas;
    }

    public Material.Baked get(Material material, ModelDebugName name) {
        return new Material.Baked(this.blockAtlas.getSprite(material.sprite()), material.forceTranslucent());
    }

    public Material.Baked missing(ModelDebugName name) {
        return new Material.Baked(this.blockAtlas.missingSprite(), false);
    }
}
