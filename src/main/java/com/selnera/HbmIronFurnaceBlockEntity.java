/*
 * Holds the iron furnace's five slots and smelts vanilla smelting recipes once per server tick.
 * Slot 0 is the input, slots 1 and 2 are fuel, slot 3 is the output, and slot 4 is not read by the
 * smelting code. serverTick burns down the current fuel and looks up a recipe for the input. It
 * lights new fuel only when the old fuel is spent and a result fits, advances progress while
 * burning, and writes the LIT state. The burn, max burn and progress counters are saved to NBT and
 * exposed read-only to the menu through menuData.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmIronFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * Ticks of burning needed per item; at 20 ticks a second that is 8 seconds.
     */
    public static final int PROCESS_TIME = 160;

    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private int burnTime;
    private int maxBurnTime;
    private int progress;

    public HbmIronFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.IRON_FURNACE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HbmIronFurnaceBlockEntity furnace) {
        // The burn counter drops even when nothing can be smelted, so fuel burns out while the
        // furnace sits idle.
        if (furnace.burnTime > 0) furnace.burnTime--;
        RecipeHolder<?> holder = furnace.recipe(level);
        boolean valid = holder != null && furnace.canOutput(holder, level);
        // Fuel is taken only when the flame is out and a smelt can actually finish, so an empty or
        // blocked furnace never uses up fuel.
        if (furnace.burnTime <= 0 && valid) {
            // Slot 1 is tried before slot 2, and the first slot whose item has a nonzero burn time
            // is used; a coal item at 1600 ticks is enough for 10 smelts of 160 each.
            for (int i = 1; i <= 2; i++) {
                ItemStack fuel = furnace.items.get(i);
                int burn = AbstractFurnaceBlockEntity.getFuel().getOrDefault(fuel.getItem(), 0);
                if (burn > 0) {
                    furnace.maxBurnTime = burn;
                    furnace.burnTime = burn;
                    ItemStack remain = fuel.getCraftingRemainingItem();
                    fuel.shrink(1);
                    // The crafting remainder, such as an empty bucket from a lava bucket, replaces
                    // the stack only when the fuel stack has run out.
                    if (fuel.isEmpty() && !remain.isEmpty()) {
                        furnace.items.set(i, remain);
                    }
                    break;
                }
            }
        }
        // Progress climbs only while fuel burns and a result fits; if the fuel runs out while the
        // recipe stays valid, progress is kept rather than reset.
        if (furnace.burnTime > 0 && valid) {
            if (++furnace.progress >= PROCESS_TIME) {
                furnace.finish(holder, level);
                furnace.progress = 0;
            }
            furnace.setChanged();
        } else if (!valid && furnace.progress != 0) {
            furnace.progress = 0;
            furnace.setChanged();
        }
        boolean lit = furnace.burnTime > 0;
        // The block state is written only when LIT changes, avoiding a block update every tick.
        if (state.getValue(HbmIronFurnaceBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(HbmIronFurnaceBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    /**
     * Returns null for an empty input or when no smelting recipe matches it.
     */
    private RecipeHolder<?> recipe(Level level) {
        return items.get(0).isEmpty() ? null : level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(items.get(0)), level).orElse(null);
    }

    /**
     * The holder comes from the smelting recipe type, whose recipes are cooking recipes, so the
     * cast holds; the result is assembled afresh on each call.
     */
    @SuppressWarnings("unchecked")
    private ItemStack result(RecipeHolder<?> holder, Level level) {
        return ((RecipeHolder<AbstractCookingRecipe>) holder).value()
                .assemble(new SingleRecipeInput(items.get(0)), level.registryAccess());
    }

    /**
     * The output slot accepts the result when it is empty, or when it holds the same item and
     * components with room for the whole result: 63 + 1 fits a stack of 64, 64 + 1 does not.
     */
    private boolean canOutput(RecipeHolder<?> holder, Level level) {
        ItemStack result = result(holder, level);
        ItemStack output = items.get(3);
        return !result.isEmpty() && (output.isEmpty() || ItemStack.isSameItemSameComponents(output, result)
                && output.getCount() + result.getCount() <= output.getMaxStackSize());
    }

    private void finish(RecipeHolder<?> holder, Level level) {
        ItemStack result = result(holder, level);
        // An empty output slot takes a copy, so growing it later never changes the stack the
        // recipe returned.
        if (items.get(3).isEmpty()) {
            items.set(3, result.copy());
        } else {
            items.get(3).grow(result.getCount());
        }
        // One input item is consumed per finished smelt.
        items.get(0).shrink(1);
    }

    /**
     * A live view: get reads the current fields on each call, in the order 0 burn, 1 max burn, 2
     * progress, which the menu's getters rely on; any index above 1 reads progress.
     */
    public ContainerData menuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return index == 0 ? burnTime : index == 1 ? maxBurnTime : progress;
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
    }

    @Override
    public int getContainerSize() {
        return 5;
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(items, slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 blocks squared, measured from the block's center.
        return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 64.0D;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(getBlockState().getBlock().getDescriptionId());
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new HbmIronFurnaceMenu(id, inventory, this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Stored counters are clamped, so a bad tag cannot give negative burn or progress past
        // PROCESS_TIME.
        burnTime = Math.max(0, tag.getInt("Burn"));
        maxBurnTime = Math.max(0, tag.getInt("MaxBurn"));
        progress = Math.clamp(tag.getInt("Progress"), 0, PROCESS_TIME);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Burn", burnTime);
        tag.putInt("MaxBurn", maxBurnTime);
        tag.putInt("Progress", progress);
    }
}
