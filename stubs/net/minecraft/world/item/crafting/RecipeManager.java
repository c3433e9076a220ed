// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeManager, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public void replaceRecipes(Iterable<RecipeHolder<?>> holders) {
        recipes.clear();
        for (RecipeHolder<?> holder : holders) recipes.put(holder.id(), holder);
    }

    public Collection<RecipeHolder<?>> getRecipes() { return recipes.values(); }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) { return Optional.ofNullable(recipes.get(key)); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) return Optional.of((RecipeHolder<T>) holder);
        }
        return Optional.empty();
    }
}
