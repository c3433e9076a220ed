/*
 * Checks how three kinds of recipe ingredient match stacks: one item with a count, an item tag,
 * and a material of a shape. Probe.main loads the mods, then binds two item tags into the item
 * registry by hand, so tag lookups have content without a data pack. One is a test tag holding
 * iron and gold ingots, the other copper's ingot tag holding the copper ingot. Each ingredient is
 * then asked matchesRecipe with stacks that differ in item or count. As the coal case shows, a
 * second argument of true lets a smaller stack through.
 */
package com.selnera.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.items.ModAutogenItems;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

/** The ingredients recipe tables match stacks with: one item, an item tag (the ore dictionary), a material shape. */
class RecipesCommonTest {
    @Test
    void ingredientsMatchStacks() throws Throwable {
        FMLLoader.launch(Dist.CLIENT, Probe.class.getName());
    }

    /** Runs in the launch's class loader. */
    public static final class Probe {
        public static void main(String[] args) throws Exception {
            // Loading the mods is enough here; no server or level is needed.
            ModLoader.load();
            TagKey<Item> ingots = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "ingots/test"));
            // The copper ingot tag is taken from the material itself, so the material ingredient
            // below looks it up through the tag bound here.
            TagKey<Item> copperIngots = Mats.MAT_COPPER.tag(MaterialShapes.INGOT);
            ((MappedRegistry<Item>) BuiltInRegistries.ITEM).bindTags(Map.of(
                    ingots, List.of(BuiltInRegistries.ITEM.wrapAsHolder(Items.IRON_INGOT), BuiltInRegistries.ITEM.wrapAsHolder(Items.GOLD_INGOT)),
                    copperIngots, List.of(BuiltInRegistries.ITEM.wrapAsHolder(Items.COPPER_INGOT))));

            // The coal ingredient asks for 3 coal.
            RecipesCommon.ComparableStack coal = new RecipesCommon.ComparableStack(Items.COAL, 3);
            assertTrue(coal.matchesRecipe(new ItemStack(Items.COAL, 3), false));
            // With counts checked, 2 coal fall short of 3 and fail.
            assertFalse(coal.matchesRecipe(new ItemStack(Items.COAL, 2), false));
            // With true, the same 2 coal pass, so the flag drops the count check but keeps the
            // item check.
            assertTrue(coal.matchesRecipe(new ItemStack(Items.COAL, 2), true));
            assertFalse(coal.matchesRecipe(new ItemStack(Items.CHARCOAL, 3), true));
            // An empty stack fails even when the count is ignored.
            assertFalse(coal.matchesRecipe(ItemStack.EMPTY, true));

            // The ingredient is any item in the test tag, 2 at a time.
            RecipesCommon.TagStack tag = new RecipesCommon.TagStack(ingots, 2);
            assertTrue(tag.matchesRecipe(new ItemStack(Items.GOLD_INGOT, 2), false));
            assertFalse(tag.matchesRecipe(new ItemStack(Items.GOLD_INGOT, 1), false));
            // Copper is not in the test tag, so it fails even when the count is ignored.
            assertFalse(tag.matchesRecipe(new ItemStack(Items.COPPER_INGOT, 2), true));
            List<ItemStack> shown = tag.getDisplayStacks();
            // Display stacks follow the order the tag was bound in, iron first, then gold.
            assertEquals(List.of(Items.IRON_INGOT, Items.GOLD_INGOT), shown.stream().map(ItemStack::getItem).toList());
            // Each display stack carries the ingredient's count of 2.
            assertEquals(2, shown.get(0).getCount());

            // A material shape takes the material's own item of that shape and anything in its shape tag.
            Item ownPipe = ModAutogenItems.get(MaterialShapes.PIPE, Mats.MAT_COPPER);
            RecipesCommon.MaterialStack pipe = new RecipesCommon.MaterialStack(Mats.MAT_COPPER, MaterialShapes.PIPE, 2);
            assertTrue(pipe.matchesRecipe(new ItemStack(ownPipe, 2), false));
            assertFalse(pipe.matchesRecipe(new ItemStack(ownPipe, 1), false));
            // Only copper pipes count; an iron pipe fails even at the right count.
            assertFalse(pipe.matchesRecipe(new ItemStack(ModAutogenItems.get(MaterialShapes.PIPE, Mats.MAT_IRON), 2), false));
            // With no count given, a single ingot is enough in the checks below.
            RecipesCommon.MaterialStack ingot = new RecipesCommon.MaterialStack(Mats.MAT_COPPER, MaterialShapes.INGOT);
            // The vanilla copper ingot matches through the copper ingot tag bound above.
            assertTrue(ingot.matchesRecipe(new ItemStack(Items.COPPER_INGOT), false));
            assertFalse(ingot.matchesRecipe(new ItemStack(Items.IRON_INGOT), false));
        }
    }
}
