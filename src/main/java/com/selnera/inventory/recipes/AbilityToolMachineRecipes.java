/*
 * Registers three blast-furnace recipes through registerGenerated. Each recipe is a named
 * GenericRecipe built with setup(duration, 0), one ore-dictionary ingot input and one item input,
 * and a single output stack. The recipes form a chain: the meteorite ingot made by blast.meteor is
 * the item input of blast.starmetal.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.OreDictManager;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModAbilityToolItems;
import com.selnera.items.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Blast-furnace recipes for the tool-ability items. Durations are in ticks:
 * 20 ticks = 1 s, so 1200 = 1 min, 600 = 30 s.
 */
public final class AbilityToolMachineRecipes {

	private AbilityToolMachineRecipes() {}

	/**
	 * Wraps a plain Item so it can sit in inputItems next to the ore-dictionary ingot inputs,
	 * which are passed as they are.
	 */
	private static RecipesCommon.ComparableStack item(Item item) { return new RecipesCommon.ComparableStack(item); }

	/** Blast-furnace alloying / meteorite smelting. */
	public static void blastFurnace(BlastFurnaceRecipesNT r) {
		// Meteor sword (1 min)
		r.registerGenerated(new GenericRecipe("blast.meteorSword").setup(1200, 0)
				.inputItems( OreDictManager.CO.ingot(), item( ModAbilityToolItems.meteorite_sword_hardened.get() ) )
				.outputItems( new ItemStack( ModAbilityToolItems.meteorite_sword_alloyed.get() ) ));
		// Meteor ingot (30 s)
		r.registerGenerated(new GenericRecipe("blast.meteor").setup(600, 0)
				.inputItems( OreDictManager.CO.ingot(), item( ModItems.powder_meteorite.get() ) )
				.outputItems( new ItemStack( ModAbilityToolItems.ingot_meteorite.get() ) ));
		// Star metal (30 s)
		r.registerGenerated(new GenericRecipe("blast.starmetal").setup(600, 0)
				.inputItems( OreDictManager.BIGMT.ingot(), item( ModAbilityToolItems.ingot_meteorite.get() ) )
				.outputItems( new ItemStack( ModItems.ingot_starmetal.get() ) ));
	}
}
