// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeManager, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /** The host's own recipe kinds, by the type a recipe file names. */
    private static final Map<Identifier, RecipeSerializer<?>> HOST_SERIALIZERS = Map.of(
            Identifier.withDefaultNamespace("crafting_shaped"), ShapedRecipe.SERIALIZER,
            Identifier.withDefaultNamespace("crafting_shapeless"), ShapelessRecipe.SERIALIZER,
            Identifier.withDefaultNamespace("smelting"), SmeltingRecipe.SERIALIZER,
            Identifier.withDefaultNamespace("blasting"), BlastingRecipe.SERIALIZER);

    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public void replaceRecipes(Iterable<RecipeHolder<?>> holders) {
        recipes.clear();
        for (RecipeHolder<?> holder : holders) recipes.put(holder.id(), holder);
    }

    /**
     * The recipes of the data packs (data/ns/recipe/path.json), each decoded by the serializer of the type it names: the
     * host's own or one registered by a mod. A file that fails to decode, or names no known type, is left out.
     */
    public static List<RecipeHolder<?>> read(ResourceManager resources) {
        List<RecipeHolder<?>> read = new ArrayList<>();
        for (Map.Entry<Identifier, Resource> e : resources.listResources("recipe", id -> id.getPath().endsWith(".json")).entrySet()) {
            String path = e.getKey().getPath();
            Identifier id = e.getKey().withPath(path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = e.getValue().openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                Identifier type = Identifier.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = HOST_SERIALIZERS.containsKey(type) ? HOST_SERIALIZERS.get(type) : BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
                if (serializer == null) continue;
                serializer.codec().codec().parse(JsonOps.INSTANCE, json).result().ifPresent(recipe ->
                        read.add(new RecipeHolder<Recipe<?>>(ResourceKey.create(Registries.RECIPE, id), recipe)));
            } catch (Exception ex) {
                // left out, as the host leaves out a recipe it cannot read
            }
        }
        return read;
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
