// Stand-in for Minecraft: net.minecraft.client.resources.model.UnbakedModel, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public interface UnbakedModel {
    default @Nullable Boolean ambientOcclusion() {
        return null;
    }

    default TextureSlots.Data textureSlots() {
        return TextureSlots.Data.EMPTY;
    }

    default @Nullable Identifier parent() {
        return null;
    }

    default @Nullable QuadCollection geometry() {
        return null;
    }
}
