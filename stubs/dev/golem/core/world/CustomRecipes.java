// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CustomRecipes, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

/** Serializers of code-defined recipes and of the component shapeless recipes. */
public final class CustomRecipes {
    private CustomRecipes() {}

    @FunctionalInterface
    public interface ShapelessFactory<T> {
        T create(String namespace, String path, List<ComponentIngredient> shape, ItemStackSpec result);
    }

    @FunctionalInterface
    public interface CopyShapelessFactory<T> {
        T create(String namespace, String path, List<Ingredient> shape, Ingredient copyFrom, ItemStackSpec result);
    }

    /** A recipe whose json holds nothing but its type: always the same instance. */
    public static <T extends Recipe<?>> RecipeSerializer<T> serializer(Supplier<T> instance) {
        return new RecipeSerializer<>(MapCodec.unit(instance), StreamCodec.unit(instance.get()));
    }

    /** {"ingredients": [component ingredients], "result": stack}; the recipe's type gives its namespace and path. */
    public static <T extends Recipe<?>> RecipeSerializer<T> componentShapeless(ShapelessFactory<T> factory) {
        MapCodec<T> codec = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("type", "golem:component_shapeless").forGetter(r -> "golem:component_shapeless"),
                ComponentIngredient.CODEC.listOf().fieldOf("ingredients").forGetter(r -> ((ComponentShapelessRecipe) r).shape),
                ItemStackSpec.CODEC.fieldOf("result").forGetter(r -> ((ComponentShapelessRecipe) r).result)
        ).apply(i, (type, shape, result) -> factory.create(namespace(type), path(type), shape, result)));
        return new RecipeSerializer<>(codec, ByteBufCodecs.fromCodecWithRegistries(codec.codec()));
    }

    /** {"ingredients": [ingredients], "copy_from": ingredient, "result": stack}. */
    public static <T extends Recipe<?>> RecipeSerializer<T> componentCopyShapeless(CopyShapelessFactory<T> factory) {
        MapCodec<T> codec = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("type", "golem:component_copy_shapeless").forGetter(r -> "golem:component_copy_shapeless"),
                Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(r -> ((ComponentCopyShapelessRecipe) r).shape),
                Ingredient.CODEC.fieldOf("copy_from").forGetter(r -> ((ComponentCopyShapelessRecipe) r).copyFrom),
                ItemStackSpec.CODEC.fieldOf("result").forGetter(r -> ((ComponentCopyShapelessRecipe) r).result)
        ).apply(i, (type, shape, copyFrom, result) -> factory.create(namespace(type), path(type), shape, copyFrom, result)));
        return new RecipeSerializer<>(codec, ByteBufCodecs.fromCodecWithRegistries(codec.codec()));
    }

    private static String namespace(String type) { return type.contains(":") ? type.substring(0, type.indexOf(':')) : "minecraft"; }

    private static String path(String type) { return type.substring(type.indexOf(':') + 1); }
}
