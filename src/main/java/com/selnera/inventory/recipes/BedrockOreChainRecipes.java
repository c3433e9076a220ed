package com.selnera.inventory.recipes;

import static com.selnera.items.special.ItemBedrockOreGraded.Grade.*;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModBedrockOreItems;
import com.selnera.items.special.BedrockOreType;
import com.selnera.items.special.ItemBedrockOreGraded;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

/**
 * Pyro-oven bedrock-ore recipes, emitted for every active chain type: each
 * graded ore is roasted into VITRIOL plus its roasted form. The item forms
 * come from {@link ModBedrockOreItems}.
 */
public final class BedrockOreChainRecipes {

	private BedrockOreChainRecipes() {}

	/**
	 * Delegates to ModBedrockOreItems; the grade and type decide which item is built.
	 */
	private static ItemStack make(ItemBedrockOreGraded.Grade grade, BedrockOreType type, int amount) {
		return ModBedrockOreItems.make(grade, type, amount);
	}
	private static ItemStack make(ItemBedrockOreGraded.Grade grade, BedrockOreType type) {
		return make(grade, type, 1);
	}
	private static RecipesCommon.ComparableStack in(ItemBedrockOreGraded.Grade grade, BedrockOreType type) {
		return new RecipesCommon.ComparableStack(ModBedrockOreItems.get(grade, type));
	}

	/**
	 * Starts with every known type. Copy-on-write lets pyroOven iterate while another thread adds
	 * or removes types, and each pass sees a fixed snapshot.
	 */
	private static final List<BedrockOreType> CHAIN_TYPES = new CopyOnWriteArrayList<>(BedrockOreType.VALUES);

	/** Activate a type's pyro chain; a type already active is left as is. */
	public static void addChainType(BedrockOreType type) {
		// addIfAbsent checks and adds atomically, so concurrent calls for the same type add it once.
		((CopyOnWriteArrayList<BedrockOreType>) CHAIN_TYPES).addIfAbsent(type);
	}

	/** Deactivate a type's pyro chain — its pyro recipes are no longer emitted. */
	public static void removeChainType(BedrockOreType type) {
		// Removing a type that is not present does nothing.
		CHAIN_TYPES.remove(type);
	}

	/** The active chain types. */
	public static List<BedrockOreType> chainTypes() {
		// Returns an unmodifiable snapshot, so callers cannot change the active set through it.
		return List.copyOf(CHAIN_TYPES);
	}

	/**
	 * Emit the per-grade pyro recipes (VITRIOL + roasted residue) for each
	 * active chain type, in registration order.
	 */
	public static void pyroOven(List<PyroOvenRecipes.PyroOvenRecipe> out) {
		// Five recipes per type, each taking 10 and giving 50 of VITRIOL, so four active types add
		// twenty recipes to out.
		for (BedrockOreType t : CHAIN_TYPES) {
			// Base ore → vitriol + roasted base residue.
			out.add(new PyroOvenRecipes.PyroOvenRecipe(10)
					.in(in(BASE, t))
					.out(new FluidStack(Fluids.VITRIOL, 50))
					.out(make(BASE_ROASTED, t)));
			// Primary grade.
			out.add(new PyroOvenRecipes.PyroOvenRecipe(10)
					.in(in(PRIMARY, t))
					.out(new FluidStack(Fluids.VITRIOL, 50))
					.out(make(PRIMARY_ROASTED, t)));
			// Sulfuric, solvent and rad byproducts.
			out.add(new PyroOvenRecipes.PyroOvenRecipe(10)
					.in(in(SULFURIC_BYPRODUCT, t))
					.out(new FluidStack(Fluids.VITRIOL, 50))
					.out(make(SULFURIC_ROASTED, t)));
			out.add(new PyroOvenRecipes.PyroOvenRecipe(10)
					.in(in(SOLVENT_BYPRODUCT, t))
					.out(new FluidStack(Fluids.VITRIOL, 50))
					.out(make(SOLVENT_ROASTED, t)));
			out.add(new PyroOvenRecipes.PyroOvenRecipe(10)
					.in(in(RAD_BYPRODUCT, t))
					.out(new FluidStack(Fluids.VITRIOL, 50))
					.out(make(RAD_ROASTED, t)));
		}
	}
}
