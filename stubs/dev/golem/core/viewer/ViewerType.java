// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.ViewerType, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import net.minecraft.resources.Identifier;

/** A kind of recipe a recipe viewer lists, with the class of its recipes. */
public record ViewerType<T>(Identifier id, Class<T> recipeClass) {

    public static <T> ViewerType<T> create(String namespace, String path, Class<T> recipeClass) {
        return new ViewerType<>(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }
}
