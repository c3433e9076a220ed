/*
 * Clears the fluid stamp from a duct. The grid must hold exactly one non-empty stack, a fluid duct
 * whose stamped fluid is not empty, and the result is a single plain stack of the same duct item.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.blocks.network.FluidPipeBlock;
import com.selnera.blocks.network.FluidPipeBlockItem;
import com.selnera.inventory.recipes.ingredient.RecipeInputState;
import com.selnera.items.ModDataComponents;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

public class DuctUntypeRecipe extends HbmCustomRecipe {

    public static final DuctUntypeRecipe INSTANCE = new DuctUntypeRecipe();

    public static final MapCodec<DuctUntypeRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, DuctUntypeRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<DuctUntypeRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    protected boolean matchesInput(CraftingInput input, Level level) {
        boolean typedDuct = false;

        for(int i = 0; i < input.size(); ++i) {
            ItemStack stack = input.getItem(i);
            if(!stack.isEmpty()) {
                // typedDuct turns a second duct into a failure, as does any stack that is not a
                // duct, or is a duct whose stamped fluid is empty.
                if(!typedDuct && stack.getItem() instanceof FluidPipeBlockItem && FluidPipeBlock.stampedFluid(stack) != Fluids.EMPTY) {
                    typedDuct = true;
                } else {
                    return false;
                }
            }
        }

        return typedDuct;
    }

    @Override
    public boolean acceptsInputState(CraftingInput input, int slot, ItemStack output) {
        // The duct may carry fluid content and nothing else, since that content is exactly what
        // this recipe removes.
        return RecipeInputState.only(input.getItem(slot), ModDataComponents.FLUID_CONTENT.get());
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The new stack has count 1 and no components, so the stamp and any other state of the
        // input are dropped.
        return new ItemStack(input.getItem(0).getItem());
    }

    @Override
    public RecipeSerializer<DuctUntypeRecipe> getSerializer() {
        return SERIALIZER;
    }
}
