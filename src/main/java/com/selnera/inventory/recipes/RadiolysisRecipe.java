/*
 * Defines a recipe type whose fluid outputs must hold at least two entries. The check runs in
 * three places: when decoding from the map codec, in both directions on the network stream, and
 * when outputs are set in code. The map codec reports a failure as a DataResult error, while the
 * other two paths throw.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class RadiolysisRecipe extends GenericRecipe {

	public static final MapCodec<RadiolysisRecipe> MAP_CODEC = GenericRecipe.mapCodec(RadiolysisRecipe::new)
			.validate(recipe -> validateProducts(recipe.outputFluid).map(ntms -> recipe));

	public static final StreamCodec<RegistryFriendlyByteBuf, RadiolysisRecipe> STREAM_CODEC = GenericRecipe.streamCodec(RadiolysisRecipe::new)
			.map(RadiolysisRecipe::checked, RadiolysisRecipe::checked);

	public static final RecipeSerializer<RadiolysisRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

	
	public RadiolysisRecipe(String name) {
		super(name);
	}

	private static RadiolysisRecipe checked(RadiolysisRecipe recipe) {
		validateProducts(recipe.outputFluid).getOrThrow();
		return recipe;
	}

	private static DataResult<FluidStackNTM[]> validateProducts(FluidStackNTM[] products) {
		// For example, one fluid (length 1) gives the error, and two pass.
		return products.length < 2
			? DataResult.error(() -> "radiolysis requires two product descriptors")
			: DataResult.success(products);
	}

	@Override
	public RadiolysisRecipe outputFluids(FluidStackNTM... fluids) {
		// Checked before calling super, so a rejected array leaves the earlier outputs in place.
		validateProducts(fluids).getOrThrow();
		super.outputFluids(fluids);
	return this;
	}
	
	@Override
	public GenericRecipes<?, ?> table() {
		return RadiolysisRecipes.INSTANCE;
	}


}
