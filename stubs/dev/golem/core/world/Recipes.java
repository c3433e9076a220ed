// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Recipes, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public final class Recipes {
    private Recipes() {}

    /** What crafting the stack alone in the grid gives, if any recipe takes it. */
    public static Optional<ItemStack> craftingResult(Level level, ItemStack input) {
        MinecraftServer server = level.getServer();
        if (server == null || input.isEmpty()) return Optional.empty();
        CraftingInput grid = CraftingInput.of(1, 1, List.of(input.copyWithCount(1)));
        return server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, level).map(h -> h.value().assemble(grid));
    }
}
