/*
 * Restamps fluid ducts with the primary fluid of a fluid identifier. The grid must hold one
 * identifier whose primary fluid is not empty and one or more ducts of a single item, and the
 * result is that many ducts whose fluid content names the fluid. acceptsInputState limits which
 * components each input may carry, since the result is rebuilt only from the duct item, the count
 * and the fluid.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.blocks.network.FluidPipeBlockItem;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.recipes.ingredient.RecipeInputState;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.FluidIdentifierData;
import com.selnera.items.machine.ItemFluidId;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class DuctRetypeRecipe extends HbmCustomRecipe {

    public static final DuctRetypeRecipe INSTANCE = new DuctRetypeRecipe();

    public static final MapCodec<DuctRetypeRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, DuctRetypeRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<DuctRetypeRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    protected boolean matchesInput(CraftingInput input, Level level) {
        // hasId turns a second identifier into a failure, and duct remembers the first duct item
        // so that mixing two duct kinds fails; any other item fails the whole grid.
        boolean hasId = false;
        Item duct = null;
        for (int i = 0; i < input.size(); i++) {
            ItemStack st = input.getItem(i);
            if (st.isEmpty())
                continue;

            if (st.getItem() instanceof ItemFluidId) {
                if (hasId) return false;
                // A missing identifier component falls back to FluidIdentifierData.EMPTY; any
                // identifier whose primary fluid is Fluids.EMPTY rejects the grid.
                var id = st.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY);
                if (id.primary() == Fluids.EMPTY) return false;
                hasId = true;
            } else if (st.getItem() instanceof FluidPipeBlockItem) {
                if (duct != null && st.getItem() != duct) return false;
                duct = st.getItem();
            } else {
                return false;
            }
        }
        return hasId && duct != null;
    }

    @Override
    public boolean acceptsInputState(CraftingInput input, int slot, ItemStack output) {
        ItemStack stack = input.getItem(slot);
        // Ducts may carry only the fluid content that this recipe overwrites anyway, and the
        // identifier only its identifier data and the model colour that ItemFluidId.make adds.
        return stack.getItem() instanceof FluidPipeBlockItem
                ? RecipeInputState.only(stack, ModDataComponents.FLUID_CONTENT.get())
                : stack.getItem() instanceof ItemFluidId
                        && stack.getComponentsPatch().map.keySet().stream().allMatch(type ->
                                type == ModDataComponents.FLUID_IDENTIFIER.get() || type == DataComponents.CUSTOM_DATA);
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        Fluid fluid = Fluids.EMPTY;
        Item duct = null;
        // size counts duct stacks, one per occupied slot, so three ducts and one identifier yield
        // a stack of three ducts; the identifier adds nothing to the count.
        int size = 0;
        for (int i = 0; i < input.size(); i++) {
            ItemStack st = input.getItem(i);
            if (st.isEmpty()) continue;
            if (st.getItem() instanceof ItemFluidId) {
                var id = st.getOrDefault(ModDataComponents.FLUID_IDENTIFIER.get(), FluidIdentifierData.EMPTY);
                fluid = id.primary();
            } else if (st.getItem() instanceof FluidPipeBlockItem) {
                duct = st.getItem();
                size++;
            }
        }
        // The new stack starts without any of the old ducts' components, so their previous fluid
        // content is not carried over.
        var output = new ItemStack(duct, size);
        // Fluid content is set only for a non-empty fluid, which matchesInput already demands of
        // the identifier.
        if (fluid != Fluids.EMPTY)
            output.set(ModDataComponents.FLUID_CONTENT.get(), new FluidStackNTM(fluid, 0L, 0));
        return output;
    }

    @Override
    public RecipeSerializer<DuctRetypeRecipe> getSerializer() {
        return SERIALIZER;
    }
}
