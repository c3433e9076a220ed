/*
 * Loads an empty cargo artillery shell with one other item, giving a single shell that stores a
 * one-count template of that item in its cargo component. The class is a stateless singleton, so
 * its map and stream codecs encode nothing and always yield INSTANCE. matchesInput checks the
 * grid's shape, acceptsInputState decides what component state each input may carry into the
 * result, and assemble builds the loaded shell.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.inventory.recipes.ingredient.RecipeInputState;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModItems;
import com.selnera.items.weapon.ItemAmmoArty;
import com.selnera.platform.Platform;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class CargoShellRecipe extends HbmCustomRecipe {

    public static final CargoShellRecipe INSTANCE = new CargoShellRecipe();

    public static final MapCodec<CargoShellRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, CargoShellRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);
    public static final RecipeSerializer<CargoShellRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    /**
     * A shell is empty only when it is the cargo variant of the artillery ammo and has no cargo
     * component yet; a loaded shell fails this test and is then also refused as cargo.
     */
    private static boolean isEmptyShell(ItemStack stack) {
        return ModItems.AMMO_ARTY.is(stack, ItemAmmoArty.ArtilleryShellType.CARGO)
                && !stack.has(ModDataComponents.ARTY_CARGO.get());
    }

    @Override
    protected boolean matchesInput(CraftingInput input, Level level) {
        int items = 0;
        int shells = 0;

        // The grid needs exactly two non-empty stacks, one empty shell and one cargo item. Two
        // empty shells give items 2 and shells 2 and fail; a shell with two cargo items gives
        // items 3 and fails.
        for(int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if(stack.isEmpty()) {
                continue;
            }
            // Any stack that reports a crafting remainder rejects the whole grid at once, whether
            // it is the shell or the cargo.
            if(stack.getCraftingRemainder() != null) {
                return false;
            }
            items++;
            if(isEmptyShell(stack)) {
                shells++;
            } else if(!Platform.canFitInsideContainerItems(stack) || stack.has(ModDataComponents.ARTY_CARGO.get())) {
                return false;
            }
        }

        return items == 2 && shells == 1;
    }

    @Override
    public boolean acceptsInputState(CraftingInput input, int slot, ItemStack output) {
        // The shell slot must have its components carried over to the result. Any other slot must
        // equal the stored cargo template in item and components, so an absent or different cargo
        // component rejects it.
        if(isEmptyShell(input.getItem(slot))) {
            return RecipeInputState.preservesComponents(input.getItem(slot), output);
        }
        ItemStackTemplate cargo = output.get(ModDataComponents.ARTY_CARGO.get());
        return cargo != null && ItemStack.isSameItemSameComponents(input.getItem(slot), cargo.create());
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack shell = ItemStack.EMPTY;
        ItemStack cargo = ItemStack.EMPTY;

        for(int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if(stack.isEmpty()) {
                continue;
            }
            if(isEmptyShell(stack)) {
                shell = stack;
            } else {
                cargo = stack;
            }
        }

        if(shell.isEmpty() || cargo.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Copying with count 1 keeps the shell's own components, and the cargo is also cut to one.
        // A slot of 16 shells beside a slot of 5 bricks still yields one shell holding one brick.
        ItemStack result = shell.copyWithCount(1);
        result.set(ModDataComponents.ARTY_CARGO.get(), ItemStackTemplate.fromNonEmptyStack(cargo).withCount(1));
        return result;
    }

    @Override
    public RecipeSerializer<CargoShellRecipe> getSerializer() {
        return SERIALIZER;
    }
}
