/*
 * Maps a skin index and a part name to a texture in one of three ways, and reports the list
 * lengths that DoorRenderDefinition checks against the door kind's skin count. Fixed ignores both
 * arguments, Cycle picks by skin alone, and PerPart uses its own list for the one named part and
 * the body list for every other part.
 */
package com.selnera.client.render;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * How a door look names its textures: one identifier for all its parts, one cycle stepped per skin,
 * or one cycle for the body plus one for a single named part.
 */
public sealed interface DoorTextures {

    static DoorTextures fixed(Identifier texture) {
        return new Fixed(texture);
    }

    static DoorTextures cycle(Identifier... skins) {
        return new Cycle(List.of(skins));
    }

    static DoorTextures perPart(List<Identifier> body, String named, List<Identifier> own) {
        // List.copyOf copies both lists and rejects null entries.
        return new PerPart(List.copyOf(body), named, List.copyOf(own));
    }

    Identifier texture(int skin, String part);

    Identifier skin(int skin);

    List<Integer> cycleLengths();

    record Fixed(Identifier texture) implements DoorTextures {
        @Override
        public Identifier texture(int skin, String part) {
            return texture;
        }

        @Override
        public Identifier skin(int skin) {
            // Fixed has no per-skin list, so asking for a skin fails instead of returning the
            // single texture.
            throw new IllegalStateException("a door with one fixed texture " + texture + " has no skin list");
        }

        @Override
        public List<Integer> cycleLengths() {
            // Empty, so no skin-count check applies to a fixed texture.
            return List.of();
        }
    }

    record Cycle(List<Identifier> skins) implements DoorTextures {
        @Override
        public Identifier texture(int skin, String part) {
            // The part name is ignored; a skin past the list's size throws
            // IndexOutOfBoundsException.
            return skins.get(skin);
        }

        @Override
        public Identifier skin(int skin) {
            return skins.get(skin);
        }

        @Override
        public List<Integer> cycleLengths() {
            return List.of(skins.size());
        }
    }

    record PerPart(List<Identifier> body, String part, List<Identifier> own) implements DoorTextures {
        @Override
        public Identifier texture(int skin, String part) {
            // this.part is the record's named part, which the parameter shadows; a skin past the
            // chosen list's size throws IndexOutOfBoundsException.
            return (this.part.equals(part) ? own : body).get(skin);
        }

        @Override
        public Identifier skin(int skin) {
            return body.get(skin);
        }

        @Override
        public List<Integer> cycleLengths() {
            // Both lengths are checked, so the body and the named part need one entry per skin.
            return List.of(body.size(), own.size());
        }
    }
}
