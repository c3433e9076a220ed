// Stand-in for Minecraft: net.minecraft.client.resources.model.geometry.QuadCollection, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import org.jspecify.annotations.Nullable;

public final class QuadCollection {
    public static final QuadCollection EMPTY = new QuadCollection(List.of(), Map.of(), List.of());

    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;
    private final List<BakedQuad> all;
    private final int materialFlags;

    private QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, List<BakedQuad> all) {
        this.unculled = unculled;
        this.culled = culled;
        this.all = all;
        int flags = 0;
        for (BakedQuad quad : all) flags |= quad.materialInfo().flags();
        this.materialFlags = flags;
    }

    public List<BakedQuad> getQuads(@Nullable Direction direction) {
        if (direction == null) return this.unculled;
        return this.culled.getOrDefault(direction, List.of());
    }

    public List<BakedQuad> getAll() {
        return this.all;
    }

    public int materialFlags() {
        return this.materialFlags;
    }

    public static final class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder addCulledFace(Direction direction, BakedQuad quad) {
            this.culled.computeIfAbsent(direction, d -> new ArrayList<>()).add(quad);
            return this;
        }

        public Builder addUnculledFace(BakedQuad quad) {
            this.unculled.add(quad);
            return this;
        }

        public QuadCollection build() {
            List<BakedQuad> all = new ArrayList<>(this.unculled);
            Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
            this.culled.forEach((direction, quads) -> {
                culled.put(direction, List.copyOf(quads));
                all.addAll(quads);
            });
            return new QuadCollection(List.copyOf(this.unculled), culled, List.copyOf(all));
        }
    }
}
