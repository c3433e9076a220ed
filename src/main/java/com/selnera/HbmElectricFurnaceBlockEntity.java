/*
 * Runs a four-slot electric furnace: slot 0 holds an energy cell that tops up the power buffer,
 * slot 1 holds the smelting input and slot 2 collects the result. Each server tick drains the
 * cell, looks up a smelting recipe for the input, spends CONSUMPTION power to advance progress,
 * and moves the result into the output slot once progress reaches the process time. The same
 * entity backs the microwave block; in that state only food recipes run, and the time comes from
 * microwaveSpeed. The menu reads power, progress, total time and speed through menuData.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmElectricFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider, HbmEnergyReceiver {
    public static final long CAPACITY = 100000L;
    public static final long CONSUMPTION = 50L;
    public static final int PROCESS_TIME = 100;
    private final NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);
    /**
     * Stored energy, kept between 0 and CAPACITY by charge, the menu setter and loading.
     */
    private long power;
    private int progress;
    /**
     * Microwave speed from 0 to 5, where 0 stops microwave processing; the plain furnace ignores
     * it.
     */
    private int microwaveSpeed = 1;

    public HbmElectricFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ELECTRIC_FURNACE.get(), pos, state);
    }

    public long power() {
        return power;
    }

    public int progress() {
        return progress;
    }

    public ItemStack output() {
        return items.get(2);
    }

    /**
     * Each call returns a new view over the live fields, so menu reads always show current values;
     * index 2 is the total time the progress bar fills toward.
     */
    public ContainerData menuData() {
        return new ContainerData() {
            public int get(int index) {
                return switch (index) {
                    // Power is a long, so it is capped at Integer.MAX_VALUE before the cast to fit
                    // the int sync slot.
                    case 0 -> (int) Math.min(Integer.MAX_VALUE, power);
                    case 1 -> progress;
                    case 2 -> getBlockState().is(HbmMachines.MICROWAVE.get()) ? microwaveProcessTime() : PROCESS_TIME;
                    case 3 -> microwaveSpeed;
                    default -> 0;
                };
            }

            public void set(int index, int value) {
                if (index == 0) power = Math.clamp(value, 0L, CAPACITY);
                else if (index == 1) progress = Math.clamp(value, 0, PROCESS_TIME);
            }

            public int getCount() {
                return 4;
            }
        };
    }

    /**
     * Accepts only what fits: with power at 99,960 and an offer of 500, accepted is min(500, 40) =
     * 40; negative offers become 0, and the entity is marked dirty only when something was added.
     */
    public long charge(long amount) {
        long accepted = Math.min(Math.max(0L, amount), CAPACITY - power);
        if (accepted > 0L) {
            power += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public long receiveEnergy(long amount) {
        return charge(amount);
    }

    /**
     * Hands back the output stack itself and leaves an empty slot behind.
     */
    public ItemStack extractOutput() {
        ItemStack result = items.get(2);
        if (!result.isEmpty()) {
            items.set(2, ItemStack.EMPTY);
            setChanged();
        }
        return result;
    }

    /**
     * Moves exactly one item out of the held stack into the input slot, so the caller's stack
     * shrinks by one; it refuses a different item or components, or a full input stack.
     */
    public boolean insertInput(ItemStack held) {
        if (held.isEmpty()) return false;
        ItemStack input = items.get(1);
        if (!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, held)) return false;
        if (!input.isEmpty() && input.getCount() >= input.getMaxStackSize()) return false;
        ItemStack one = held.split(1);
        if (input.isEmpty()) items.set(1, one);
        else input.grow(1);
        setChanged();
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HbmElectricFurnaceBlockEntity furnace) {
        ItemStack battery = furnace.items.get(0);
        // Draws at most 10,000 per tick and never more than the free room: at 95,000 stored the
        // cell is asked for 5,000.
        if (battery.getItem() instanceof HbmEnergyCellItem cell && furnace.power < CAPACITY) {
            furnace.charge(cell.discharge(battery, Math.min(10000L, CAPACITY - furnace.power)));
        }

        ItemStack input = furnace.items.get(1);
        RecipeHolder<?> recipe = input.isEmpty() ? null : level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level)
                .orElse(null);

        // The microwave drops any recipe whose input or result is not food, which makes canProcess
        // false below.
        if (state.is(HbmMachines.MICROWAVE.get()) && recipe != null && !furnace.isFoodRecipe(recipe, level)) recipe = null;
        boolean canProcess = recipe != null
                && (!state.is(HbmMachines.MICROWAVE.get()) || furnace.microwaveSpeed > 0)
                && furnace.canOutput(recipe, level);
        int processTime = state.is(HbmMachines.MICROWAVE.get()) ? furnace.microwaveProcessTime() : PROCESS_TIME;

        // When processing is possible but power is short, progress holds where it is and nothing
        // is drained; it resets only when processing becomes impossible.
        if (canProcess && furnace.power >= CONSUMPTION) {
            furnace.power -= CONSUMPTION;
            furnace.progress++;
            if (furnace.progress >= processTime) {
                furnace.finish(recipe, level);
                furnace.progress = 0;
            }
            furnace.setChanged();
        } else if (!canProcess && furnace.progress != 0) {
            furnace.progress = 0;
            furnace.setChanged();
        }

        // LIT is written only when it changes, and flag 3 sends the change to clients and
        // neighbours.
        boolean lit = canProcess && furnace.power >= CONSUMPTION;
        if (state.getValue(HbmElectricFurnaceBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(HbmElectricFurnaceBlock.LIT, lit), 3);
        }
    }

    public int microwaveSpeed() {
        return microwaveSpeed;
    }

    /**
     * Any speed change discards current progress, because the total time changes with the speed.
     */
    public void changeMicrowaveSpeed(int delta) {
        microwaveSpeed = Math.clamp(microwaveSpeed + delta, 0, 5);
        progress = 0;
        setChanged();
    }

    /**
     * Speed 1 gives 150 ticks, 2 gives 75 and 5 gives 30; speed 0 returns Integer.MAX_VALUE, and
     * serverTick never advances at that speed.
     */
    private int microwaveProcessTime() {
        return microwaveSpeed <= 0 ? Integer.MAX_VALUE : Math.max(15, 150 / microwaveSpeed);
    }

    private boolean isFoodRecipe(RecipeHolder<?> recipe, Level level) {
        ItemStack input = items.get(1);
        ItemStack made = ((AbstractCookingRecipe) recipe.value())
                .assemble(new SingleRecipeInput(input), level.registryAccess());
        return input.has(DataComponents.FOOD) || made.has(DataComponents.FOOD);
    }

    /**
     * Needs a non-empty result that either goes into an empty slot or stacks on a matching output
     * without going past its max stack size.
     */
    private boolean canOutput(RecipeHolder<?> recipe, Level level) {
        ItemStack made = ((AbstractCookingRecipe) recipe.value())
                .assemble(new SingleRecipeInput(items.get(1)), level.registryAccess());
        ItemStack output = items.get(2);
        return !made.isEmpty() && (output.isEmpty() || ItemStack.isSameItemSameComponents(output, made)
                && output.getCount() + made.getCount() <= output.getMaxStackSize());
    }

    /**
     * Assembles the result again from the current input and then uses up one input item; canOutput
     * has already checked that the result fits.
     */
    private void finish(RecipeHolder<?> recipe, Level level) {
        ItemStack made = ((AbstractCookingRecipe) recipe.value())
                .assemble(new SingleRecipeInput(items.get(1)), level.registryAccess());
        if (items.get(2).isEmpty()) items.set(2, made.copy());
        else items.get(2).grow(made.getCount());
        items.get(1).shrink(1);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        power = Math.clamp(tag.getLong("Power"), 0L, CAPACITY);
        progress = Math.clamp(tag.getInt("Progress"), 0, PROCESS_TIME);
        // Data saved without a MicrowaveSpeed key loads at speed 1; every loaded value is clamped
        // into its valid range.
        microwaveSpeed = Math.clamp(tag.contains("MicrowaveSpeed") ? tag.getInt("MicrowaveSpeed") : 1, 0, 5);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("Power", power);
        tag.putInt("Progress", progress);
        tag.putInt("MicrowaveSpeed", microwaveSpeed);
    }

    public int getContainerSize() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(items, slot, amount);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    public boolean stillValid(Player player) {
        return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 64.0D;
    }

    public void clearContent() {
        items.clear();
    }

    public Component getDisplayName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    /**
     * The block state decides which menu opens, so the microwave gets its own screen over this
     * same inventory.
     */
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return getBlockState().is(HbmMachines.MICROWAVE.get())
                ? new HbmMicrowaveMenu(id, inventory, this)
                : new HbmElectricFurnaceMenu(id, inventory, this);
    }
}
