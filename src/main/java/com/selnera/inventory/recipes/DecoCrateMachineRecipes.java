package com.selnera.inventory.recipes;

import com.selnera.blocks.ModDecoCrateBlocks;
import com.selnera.blocks.generic.BlockBobble;
import com.selnera.blocks.generic.BlockCap;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.items.block.ItemBlockDecoVariant;

import dev.golem.core.Ids;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/** Decorative machine recipes: per-cap assembly recipes (ass.cap<type>) and the bobblehead scrap
 *  (item -> scrap plastic). */
public final class DecoCrateMachineRecipes {
    private DecoCrateMachineRecipes() {}

    /**
     * The id is looked up in the hbm namespace.
     */
    private static ItemStack stack(String id, int count) {
        // Null-safe lookup: an item missing from the registry gives an empty stack, which the callers skip.
        Item item = BuiltInRegistries.ITEM.getValue(Ids.of("hbm", id));
        return item == null || item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count);
    }

    /** Per-cap assembly recipes turning two stacks of caps into a cap block. */
    public static void assembly(GenericRecipes recipes) {
        for (BlockCap.EnumCapBlock type : BlockCap.EnumCapBlock.values()) {
            String name = type.name().toLowerCase(Locale.US);
            ItemStack cap = stack("cap_" + name, 1);
            // A cap type with no cap item, or with a recipe already registered under its name, is
            // skipped. Running this again adds no duplicates.
            if (cap.isEmpty() || recipes.getRecipe("ass.cap" + name) != null) continue;
            // 128 caps, as two stacks of 64, make one cap block.
            recipes.registerGenerated(new GenericRecipe("ass.cap" + name).setup(10, 100L)
                    .outputItems(new ItemStack((ItemLike) ModDecoCrateBlocks.CAP_BLOCKS.get(type).get(), 1))
                    .inputItems(new RecipesCommon.ComparableStack(cap.getItem(), 64), new RecipesCommon.ComparableStack(cap.getItem(), 64)));
        }
    }

    /** Scrap plastic for a bobblehead item, or null if the stack is not a bobblehead. */
    public static ItemStack bobbleScrap(ItemStack in) {
        // Returns null, not an empty stack, for an empty stack or for anything but the bobblehead
        // block's item. Callers must check for null.
        if (in.isEmpty() || !(in.getItem() instanceof ItemBlockDecoVariant item)
                || item.getBlock() != ModDecoCrateBlocks.bobblehead.get()) return null;
        BlockBobble.BobbleType type = BlockBobble.BobbleType.of(item.variant(in));
        ItemStack scrap = stack("scrap_plastic_" + type.scrap.toLowerCase(Locale.US), 1);
        // A scrap item missing from the registry also gives null.
        return scrap.isEmpty() ? null : scrap;
    }

}
