package com.selnera.inventory.recipes.loader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * The recipes and blueprint pool names a client was sent by its server, which stand in for the
 * server's own while connected.
 */
public final class RecipeSource {

    private static volatile List<RecipeHolder<?>> clientRecipes = List.of();
    private static volatile List<RecipeHolder<?>> clientVisible = List.of();

    private RecipeSource() {}

    /** The server's recipes, and those of them the client shows. */
    public static void publishClient(List<RecipeHolder<?>> recipes, List<RecipeHolder<?>> visible) {
        clientRecipes = List.copyOf(recipes);
        clientVisible = List.copyOf(visible);
    }

    /** The server's blueprint pool names, listed with the pools the client knows. */
    public static void publishClientPoolNames(List<String> names) {
        synchronized (GenericRecipes.blueprintPools) {
            for (String name : names) GenericRecipes.blueprintPools.computeIfAbsent(name, n -> new ArrayList<>());
        }
    }

    public static List<RecipeHolder<?>> clientRecipes() {
        return clientRecipes;
    }

    public static List<RecipeHolder<?>> clientVisible() {
        return clientVisible;
    }
}
