// Stand-in for Minecraft: net.minecraft.world.item.crafting.BlastingRecipe, which no registry serves. Only what the host's recipe loading uses.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStackTemplate;

/** A blast furnace's recipe: one input cooked into the result. */
public class BlastingRecipe extends AbstractCookingRecipe {
    /**
     * Reads ingredient, result, experience and cookingtime (default 100, as in the game); the
     * game's group and category fields are skipped, so a recipe's values for them are dropped.
     */
    public static final MapCodec<BlastingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(BlastingRecipe::input),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(BlastingRecipe::result),
            Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(BlastingRecipe::experience),
            Codec.INT.optionalFieldOf("cookingtime", 100).forGetter(BlastingRecipe::cookingTime)
    ).apply(i, BlastingRecipe::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, BlastingRecipe> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec());
    public static final RecipeSerializer<BlastingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    public BlastingRecipe(Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        super(input, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<BlastingRecipe> getSerializer() { return SERIALIZER; }

    @Override
    public RecipeType<BlastingRecipe> getType() { return RecipeType.BLASTING; }
}
