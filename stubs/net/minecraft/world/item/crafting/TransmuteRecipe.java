// Stand-in for Minecraft: net.minecraft.world.item.crafting.TransmuteRecipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public final class TransmuteRecipe {
    private TransmuteRecipe() {}

    /** The result item and count, with the input's components and then the result's own applied over them. */
    public static ItemStack createWithOriginalComponents(ItemStackTemplate result, ItemStack input) {
        ItemStack out = new ItemStack(result.item(), result.count(), input.getComponentsPatch());
        out.applyComponents(result.components());
        return out;
    }
}
