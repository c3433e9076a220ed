// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ComponentSmeltingRecipe, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/** A furnace recipe of a component ingredient with a component result. */
public final class ComponentSmeltingRecipe implements Recipe<SingleRecipeInput> {
    /** Furnace smelting; the stand-in host has no smelting type of its own. */
    public static final RecipeType<ComponentSmeltingRecipe> TYPE = new RecipeType<>() {
        @Override
        public String toString() { return "minecraft:smelting"; }
    };
    public static final MapCodec<ComponentSmeltingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ComponentIngredient.CODEC.fieldOf("ingredient").forGetter(r -> r.ingredient),
            ItemStackSpec.CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.FLOAT.optionalFieldOf("experience", 0F).forGetter(r -> r.experience),
            Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(r -> r.cookingTime)
    ).apply(i, ComponentSmeltingRecipe::new));
    public static final RecipeSerializer<ComponentSmeltingRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec()));

    private final ComponentIngredient ingredient;
    private final ItemStackSpec result;
    private final float experience;
    private final int cookingTime;

    private ComponentSmeltingRecipe(ComponentIngredient ingredient, ItemStackSpec result, float experience, int cookingTime) {
        this.ingredient = ingredient;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) { return ingredient.test(input.item()); }

    @Override
    public ItemStack assemble(SingleRecipeInput input) { return result.create(); }

    @Override
    public RecipeSerializer<ComponentSmeltingRecipe> getSerializer() { return SERIALIZER; }

    @Override
    public RecipeType<ComponentSmeltingRecipe> getType() { return TYPE; }

    @Override
    public PlacementInfo placementInfo() { return PlacementInfo.NOT_PLACEABLE; }
}
