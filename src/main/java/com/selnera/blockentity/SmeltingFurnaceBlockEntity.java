package com.selnera.blockentity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Base of the furnaces that smelt with the vanilla smelting recipes: a shared fuel buffer and one
 * or more input/output lanes, each with its own progress.
 */
public abstract class SmeltingFurnaceBlockEntity extends MachineBlockEntity {

    public int burnTime;
    public int maxBurnTime;
    /** Progress of each lane, in ticks. */
    public final int[] progress;

    protected SmeltingFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slotCount, int lanes) {
        super(type, pos, state, slotCount);
        this.progress = new int[lanes];
    }

    /** Input slot of lane {@code lane}. */
    protected abstract int inputSlot(int lane);

    /** Output slot of lane {@code lane}. */
    protected abstract int outputSlot(int lane);

    /** Ticks one item takes to smelt. */
    protected abstract int processTime();

    /** Takes one unit of fuel and returns its burn time, or 0 when there is none. */
    protected abstract int consumeFuel();

    /** Burn time of {@code stack} as furnace fuel. */
    protected int fuelValue(ItemStack stack) {
        return level == null ? 0 : level.fuelValues().burnDuration(stack);
    }

    public boolean isBurning() {
        return burnTime > 0;
    }

    @Override
    public void tickServer() {
        boolean wasBurning = isBurning();
        if (burnTime > 0) burnTime--;
        boolean changed = false;
        boolean anyValid = false;
        for (int lane = 0; lane < progress.length; lane++) anyValid |= result(lane).isPresent();
        // Fuel is only taken while something can be smelted, so an idle furnace keeps its fuel.
        if (burnTime <= 0 && anyValid) {
            int burn = consumeFuel();
            if (burn > 0) {
                burnTime = maxBurnTime = burn;
                changed = true;
            }
        }
        for (int lane = 0; lane < progress.length; lane++) {
            Optional<ItemStack> result = result(lane);
            if (isBurning() && result.isPresent()) {
                if (++progress[lane] >= processTime()) {
                    finish(lane, result.get());
                    progress[lane] = 0;
                }
                changed = true;
            } else if (progress[lane] != 0) {
                progress[lane] = 0;
                changed = true;
            }
        }
        if (changed || wasBurning != isBurning()) setChanged();
    }

    /** The smelting result of the lane's input, present only when it fits in the lane's output. */
    private Optional<ItemStack> result(int lane) {
        ItemStack input = inventory.get(inputSlot(lane));
        if (input.isEmpty() || !(level instanceof ServerLevel server)) return Optional.empty();
        SingleRecipeInput recipeInput = new SingleRecipeInput(input);
        Optional<RecipeHolder<SmeltingRecipe>> recipe = server.getServer().getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, recipeInput, server);
        if (recipe.isEmpty()) return Optional.empty();
        ItemStack result = recipe.get().value().assemble(recipeInput, server.registryAccess());
        ItemStack output = inventory.get(outputSlot(lane));
        boolean fits = !result.isEmpty() && (output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() + result.getCount() <= output.getMaxStackSize());
        return fits ? Optional.of(result) : Optional.empty();
    }

    private void finish(int lane, ItemStack result) {
        int out = outputSlot(lane);
        if (inventory.get(out).isEmpty()) inventory.set(out, result.copy());
        else inventory.get(out).grow(result.getCount());
        inventory.get(inputSlot(lane)).shrink(1);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        burnTime = Math.max(0, input.getIntOr("burn", 0));
        maxBurnTime = Math.max(0, input.getIntOr("maxBurn", 0));
        int[] saved = input.getIntArray("progress").orElse(new int[0]);
        for (int lane = 0; lane < progress.length; lane++) progress[lane] = lane < saved.length ? saved[lane] : 0;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("burn", burnTime);
        output.putInt("maxBurn", maxBurnTime);
        output.putIntArray("progress", progress);
    }
}
