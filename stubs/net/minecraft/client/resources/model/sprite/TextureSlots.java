// Stand-in for Minecraft: net.minecraft.client.resources.model.sprite.TextureSlots, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.sprite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jspecify.annotations.Nullable;

public final class TextureSlots {
    public static final TextureSlots EMPTY = new TextureSlots(Map.of());
    private final Map<String, Material> resolved;

    private TextureSlots(Map<String, Material> resolved) {
        this.resolved = resolved;
    }

    public @Nullable Material getMaterial(String name) {
        if (name.startsWith("#")) name = name.substring(1);
        return this.resolved.get(name);
    }

    public static TextureSlots resolve(List<Data> chain) {
        Map<String, SlotContents> merged = new HashMap<>();
        for (int i = chain.size() - 1; i >= 0; i--) merged.putAll(chain.get(i).values());
        Map<String, Material> resolved = new HashMap<>();
        for (String slot : merged.keySet()) {
            SlotContents contents = merged.get(slot);
            for (int depth = 0; contents instanceof Reference(String target) && depth < merged.size(); depth++) {
                contents = merged.get(target);
            }
            if (contents instanceof Value(Material material)) resolved.put(slot, material);
        }
        return new TextureSlots(Map.copyOf(resolved));
    }

    public sealed interface SlotContents permits Value, Reference {
    }

    public record Value(Material material) implements SlotContents {
    }

    public record Reference(String target) implements SlotContents {
    }

    public record Data(Map<String, SlotContents> values) {
        public static final Data EMPTY = new Data(Map.of());
    }
}
