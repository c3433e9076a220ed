// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeType, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = simple("crafting");
    RecipeType<SmeltingRecipe> SMELTING = simple("smelting");
    RecipeType<BlastingRecipe> BLASTING = simple("blasting");

    private static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<>() {
            @Override
            public String toString() { return name; }
        };
    }
}
