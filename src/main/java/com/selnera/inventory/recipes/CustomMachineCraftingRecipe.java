/*
 * Matches a crafting grid against the shapes declared by custom machine configs and produces the
 * machine item for the first config that fits. matchesItems and assembleItems take a flat list and
 * assume a square grid; matchesGrid and assembleGrid receive explicit dimensions. Every path runs
 * through find, which walks niceList in order, calls matches for each config, and that in turn
 * calls matchesAt for each offset and mirror. Assembly calls find again instead of reusing the
 * match result.
 */
package com.selnera.inventory.recipes;

import com.selnera.blocks.ModCustomMachineBlocks;
import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.inventory.RecipesCommon;
import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** Shaped custom-machine crafting recipe. Yields the custom machine item with {@code of(i)}. Matching is
 *  shape+substitution (parts keyed by char from the config's recipeParts map), at every offset, plain or mirrored. */
public final class CustomMachineCraftingRecipe extends CompatCustomRecipe {
    /**
     * The single shared instance; the serializer hands back this same object.
     */
    public static final CustomMachineCraftingRecipe INSTANCE = new CustomMachineCraftingRecipe();
    public static final RecipeSerializer<CustomMachineCraftingRecipe> SERIALIZER = CustomRecipes.serializer(() -> INSTANCE);

    private CustomMachineCraftingRecipe() { super("hbm", "custom_machine"); }

    @Override
    protected RecipeSerializer<CustomMachineCraftingRecipe> serializer() { return SERIALIZER; }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        // Derives the grid side from the list length: 9 stacks give 3, and 4 give 2. The result is
        // only correct for square grids.
        int size = (int) Math.round(Math.sqrt(input.size()));
        return find(size, size, input) != null;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        int size = (int) Math.round(Math.sqrt(input.size()));
        return assembleGrid(size, size, input);
    }

    @Override
    protected boolean matchesGrid(int width, int height, List<ItemStack> input, Level level) {
        return find(width, height, input) != null;
    }

    @Override
    protected ItemStack assembleGrid(int width, int height, List<ItemStack> input) {
        // The first matching config's position in niceList becomes the argument to of(), so
        // reordering niceList changes which item a grid yields.
        Integer index = find(width, height, input);
        // When no config matches, the result is an empty stack rather than null.
        if (index == null) return ItemStack.EMPTY;
        return ModCustomMachineBlocks.custom_machine_item.get().of(index);
    }

    /** First machine config whose shape+substitution matches the grid, as its niceList index. */
    public static @Nullable Integer find(int width, int height, List<ItemStack> input) {
        for (int i = 0; i < CustomMachineConfigJSON.niceList.size(); i++) {
            CustomMachineConfigJSON.MachineConfiguration config = CustomMachineConfigJSON.niceList.get(i);
            // A config with no shape or no parts is skipped, so it can never be crafted.
            if (config.recipeShape != null && config.recipeParts() != null
                    && matches(config.recipeShape, config.recipeParts(), width, height, input))
                return i;
        }
        // Null means no config matched; callers treat that as "no match" and an empty result.
        return null;
    }

    /** Tries every offset of the shape in the grid, both plain and mirrored. */
    static boolean matches(String[] shape, Map<Character, RecipesCommon.AStack> parts, int width, int height,
                           List<ItemStack> input) {
        int rows = shape.length;
        int cols = 0;
        // The width is the longest row; matchesAt treats shorter rows as padded with spaces.
        for (String row : shape) cols = Math.max(cols, row.length());
        if (rows == 0 || cols == 0 || rows > height || cols > width) return false;

        // For a 1x2 shape in a 3x3 grid there are 2x3 = 6 offsets, each tried plain and mirrored,
        // so 12 placements.
        for (int ox = 0; ox <= width - cols; ox++) {
            for (int oy = 0; oy <= height - rows; oy++) {
                if (matchesAt(shape, parts, cols, width, height, input, ox, oy, false)) return true;
                if (matchesAt(shape, parts, cols, width, height, input, ox, oy, true)) return true;
            }
        }
        return false;
    }

    private static boolean matchesAt(String[] shape, Map<Character, RecipesCommon.AStack> parts, int cols,
                                     int width, int height, List<ItemStack> input, int ox, int oy, boolean mirror) {
        // Checks every grid cell, not only the shape area, so any item outside the placed shape
        // makes the placement fail.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int sx = x - ox;
                int sy = y - oy;
                RecipesCommon.AStack wanted = null;
                if (sx >= 0 && sy >= 0 && sx < cols && sy < shape.length) {
                    String row = shape[sy];
                    // Mirroring reflects across the longest row's width: with cols 3, shape column
                    // 0 reads the character at column 2.
                    int column = mirror ? cols - 1 - sx : sx;
                    char key = column < row.length() ? row.charAt(column) : ' ';
                    if (key != ' ') {
                        wanted = parts.get(key);
                        // A shape character with no entry in parts rejects this placement
                        // outright.
                        if (wanted == null) return false;
                    }
                }

                // The input list is row-major, so cell (x, y) is at x + y * width.
                ItemStack stack = input.get(x + y * width);
                // Blank or out-of-shape cells must be empty.
                if (wanted == null) {
                    if (!stack.isEmpty()) return false;
                } else if (!wanted.matchesRecipe(stack, true)) {
                    return false;
                }
            }
        }
        return true;
    }
}
