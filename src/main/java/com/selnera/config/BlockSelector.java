/*
 * Parses text tokens into one of three block-matching forms and tests registry block holders
 * against them. tryParse does all validation and returns null on bad input; valid and parse are
 * two front ends to it, one reporting success and one throwing. Each record's toString writes the
 * token back in the form tryParse accepts.
 */
package com.selnera.config;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/**
 * A parsed block selector. Forms:
 * <ul>
 *   <li>{@code modid:path} — exact block</li>
 *   <li>{@code modid:*} — every block in a namespace</li>
 *   <li>{@code #modid:path} — a block tag</li>
 * </ul>
 */
public sealed interface BlockSelector permits BlockSelector.Exact, BlockSelector.Namespace, BlockSelector.Tag {

    boolean matches(Holder.Reference<Block> block);

    /**
     * True exactly when parse would succeed, so a token can be checked without catching an
     * exception.
     */
    static boolean valid(String token) {
        return tryParse(token) != null;
    }

    static BlockSelector parse(String token) {
        BlockSelector selector = tryParse(token);
        if (selector == null) {
            throw new IllegalArgumentException("Invalid block selector '" + token + "'");
        }
        return selector;
    }

    /**
     * Worked case: "#minecraft:logs" strips the '#', finds the colon at index 9, splits into
     * "minecraft" and "logs", and returns a Tag. ":stone" (colon at 0) and "create:" (colon last)
     * both return null before any identifier check. The wildcard test comes before the path check
     * because '*' is only accepted as the whole path of an untagged token, and a tagged "#mod:*"
     * goes on to the path check instead.
     */
    private static @Nullable BlockSelector tryParse(String token) {
        boolean tag = token.startsWith("#");
        String body = tag ? token.substring(1) : token;
        // The first colon splits the token, so any later colon stays in the path.
        int colon = body.indexOf(':');
        if (colon <= 0 || colon == body.length() - 1) return null;

        String namespace = body.substring(0, colon);
        String path = body.substring(colon + 1);
        if (!Identifier.isValidNamespace(namespace)) return null;
        if (!tag && path.equals("*")) return new Namespace(namespace);
        if (!Identifier.isValidPath(path)) return null;
        Identifier id = Identifier.fromNamespaceAndPath(namespace, path);
        return tag ? new Tag(TagKey.create(Registries.BLOCK, id)) : new Exact(id);
    }

    record Exact(Identifier id) implements BlockSelector {

        @Override
        public boolean matches(Holder.Reference<Block> block) {
            return block.is(id);
        }

        @Override
        public String toString() {
            return id.toString();
        }
    }

    record Namespace(String namespace) implements BlockSelector {

        @Override
        public boolean matches(Holder.Reference<Block> block) {
            // Compares only the namespace of the holder's registry key, so every block under that
            // namespace matches.
            return block.key().identifier().getNamespace().equals(namespace);
        }

        @Override
        public String toString() {
            return namespace + ":*";
        }
    }

    record Tag(TagKey<Block> tag) implements BlockSelector {

        @Override
        public boolean matches(Holder.Reference<Block> block) {
            return block.is(tag);
        }

        @Override
        public String toString() {
            return "#" + tag.location();
        }
    }
}
