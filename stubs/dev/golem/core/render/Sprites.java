// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Sprites, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Sprites generated when the atlases load: recoloured copies of a base texture, each declared
 * under the base's id plus {@code _name}.
 */
public final class Sprites {
    private static final Map<Identifier, Declared> DECLARED = Collections.synchronizedMap(new LinkedHashMap<>());

    private Sprites() {}

    public enum Atlas {
        ITEMS
    }

    /**
     * A generated sprite: the base's shades from {@code bandLight} to {@code bandDark} become
     * {@code light} to {@code dark}; a tint multiplies the base by one colour instead.
     */
    public record Declared(Atlas atlas, Identifier base, int bandLight, int bandDark, int light, int dark, boolean tint) {}

    public static Remap remap(Atlas atlas) {
        return new Remap(atlas);
    }

    /** Every sprite declared so far, by id. */
    public static Map<Identifier, Declared> declared() {
        return Collections.unmodifiableMap(DECLARED);
    }

    public static final class Remap {
        private record Variant(String name, int light, int dark, boolean tint) {}

        private final Atlas atlas;
        private final List<Variant> variants = new ArrayList<>();
        private @Nullable String texture;
        private int bandLight = 0xFFFFFF;
        private int bandDark = 0x000000;

        private Remap(Atlas atlas) {
            this.atlas = atlas;
        }

        /** The base texture, {@code namespace:path} without extension. */
        public Remap texture(String texture) {
            this.texture = texture;
            return this;
        }

        /** The base's lightest and darkest shade to recolour; white and black unless set. */
        public Remap band(int light, int dark) {
            this.bandLight = light;
            this.bandDark = dark;
            return this;
        }

        public Remap tint(String name, int color) {
            variants.add(new Variant(name, color, color, true));
            return this;
        }

        public Remap permutation(String name, int light, int dark) {
            variants.add(new Variant(name, light, dark, false));
            return this;
        }

        public boolean isEmpty() {
            return variants.isEmpty();
        }

        /** Declares every variant for generation. */
        public void declare() {
            if (texture == null) throw new IllegalStateException("no base texture to remap");
            Identifier base = Ids.parse(texture);
            for (Variant v : variants)
                DECLARED.put(base.withPath(base.getPath() + "_" + v.name()),
                        new Declared(atlas, base, bandLight, bandDark, v.light(), v.dark(), v.tint()));
        }
    }
}
