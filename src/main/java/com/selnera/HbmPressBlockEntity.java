/*
 * Runs a fuel-burning press whose server tick advances progress while fuel, a stamp and an input
 * with a known result are present and the output slot can take it. Coal or charcoal becomes fuel,
 * either through addFuel or from the fuel slot during the tick. The other direct helpers move
 * single items in and out, and the Container methods expose every slot to the menu. Fuel and
 * progress are fields that serverTick changes, menuData exposes read-only and the NBT methods save
 * and clamp on load.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPressBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * A lump of coal or charcoal adds exactly one operation's worth; addFuel and loading cap fuel
     * at 64 operations, 12800.
     */
    public static final int FUEL_PER_OPERATION = 200;
    /**
     * Ticks of uninterrupted processing needed for one operation.
     */
    public static final int PROCESS_TIME = 100;

    /**
     * Slots 0 to 3 are fuel, stamp, input and output in the code below; the container reports all
     * 13.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(13, ItemStack.EMPTY);
    private int fuel;
    private int progress;

    public HbmPressBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.PRESS.get(), pos, state);
    }

    public int fuel() {
        return fuel;
    }

    /**
     * Takes one coal or charcoal from the caller's stack; at 12700 fuel the lump adds only 100,
     * because the sum is capped at 12800.
     */
    public boolean addFuel(ItemStack stack) {
        if (!stack.is(Items.COAL) && !stack.is(Items.CHARCOAL)) {
            return false;
        }
        stack.shrink(1);
        fuel = Math.min(FUEL_PER_OPERATION * 64, fuel + FUEL_PER_OPERATION);
        setChanged();
        return true;
    }

    public boolean setStamp(ItemStack held) {
        // Empty stacks and non-stamps both fail isStamp.
        if (!isStamp(held))
            return false;
        ItemStack old = items.get(1);
        if (!old.isEmpty() && !ItemStack.isSameItemSameComponents(old, held))
            return false;
        // Takes one stamp from the held stack; any previous stamp must match the held stack in
        // item and components and is merged back into it.
        items.set(1, held.split(1));
        if (!old.isEmpty())
            held.grow(old.getCount());
        setChanged();
        return true;
    }

    /**
     * Moves exactly one item per call into the input slot, refusing a different item or a full
     * stack.
     */
    public boolean insertInput(ItemStack held) {
        if (held.isEmpty())
            return false;
        ItemStack input = items.get(2);
        if (!input.isEmpty() && !ItemStack.isSameItemSameComponents(input, held))
            return false;
        if (!input.isEmpty() && input.getCount() >= input.getMaxStackSize())
            return false;
        ItemStack one = held.split(1);
        if (input.isEmpty()) {
            items.set(2, one);
        } else {
            input.grow(1);
        }
        setChanged();
        return true;
    }

    /**
     * Returns the slot's own stack and empties the slot, so the caller owns it; an empty slot
     * returns the empty stack.
     */
    public ItemStack extractOutput() {
        ItemStack output = items.get(3);
        if (!output.isEmpty()) {
            items.set(3, ItemStack.EMPTY);
            setChanged();
        }
        return output;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HbmPressBlockEntity press) {
        // Refuels from slot 0 only while fuel is below one operation, one item per tick.
        if (press.fuel < FUEL_PER_OPERATION && (press.items.get(0).is(Items.COAL) || press.items.get(0).is(Items.CHARCOAL))) {
            press.items.get(0).shrink(1);
            press.fuel += FUEL_PER_OPERATION;
            press.setChanged();
        }

        ItemStack result = press.resultFor(press.items.get(2), press.items.get(1));
        // Fuel is checked every tick but deducted only when an operation completes, so each one
        // costs 100 ticks and 200 fuel.
        boolean canProcess = press.fuel >= FUEL_PER_OPERATION && !result.isEmpty() && press.canOutput(result);
        if (canProcess) {
            if (++press.progress >= PROCESS_TIME) {
                press.finish(result);
                press.progress = 0;
                press.fuel -= FUEL_PER_OPERATION;
            }
            press.setChanged();
        } else if (press.progress != 0) {
            press.progress = 0;
            press.setChanged();
        }
        boolean active = canProcess;
        // ACTIVE is written only when it changes; flag 3 both notifies neighbours and sends the
        // change to clients.
        if (state.getValue(HbmPressBlock.ACTIVE) != active) {
            level.setBlock(pos, state.setValue(HbmPressBlock.ACTIVE, active), 3);
        }
    }

    private static boolean isStamp(ItemStack stack) {
        // A stamp is any item in the hbm namespace whose path starts with stamp_, whatever its
        // damage or components.
        return !stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace().equals("hbm")
                && BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().startsWith("stamp_");
    }

    private ItemStack resultFor(ItemStack input, ItemStack stamp) {
        if (input.isEmpty() || !isStamp(stamp)) {
            return ItemStack.EMPTY;
        }
        String stampId = BuiltInRegistries.ITEM.getKey(stamp.getItem()).getPath();
        // The stamp path's suffix picks the recipe family; other suffixes and unmatched inputs
        // give an empty result, which stops processing.
        if (stampId.endsWith("_plate")) {
            return plateResult(input.getItem());
        }
        if (stampId.endsWith("_flat")) {
            if (input.is(HbmItems.POWDER_COAL.get())) return new ItemStack(Items.COAL);
            if (input.is(HbmItems.POWDER_QUARTZ.get())) return new ItemStack(Items.QUARTZ);
            if (input.is(HbmMachineComponents.ITEMS_BY_ID.get("biomass").get())) {
                return new ItemStack(HbmMachineComponents.ITEMS_BY_ID.get("biomass_compressed").get());
            }
        }
        return ItemStack.EMPTY;
    }

    private static ItemStack plateResult(Item item) {
        if (item == Items.IRON_INGOT) return component("plate_iron");
        if (item == Items.GOLD_INGOT) return component("plate_gold");
        if (item == HbmItems.INGOT_TITANIUM.get()) return component("plate_titanium");
        if (item == HbmItems.INGOT_ALUMINIUM.get()) return component("plate_aluminium");
        if (item == HbmItems.INGOT_LEAD.get()) return component("plate_lead");
        if (item == HbmItems.INGOT_STEEL.get()) return component("plate_steel");
        if (item == HbmItems.INGOT_COPPER.get()) return component("plate_copper");
        return ItemStack.EMPTY;
    }

    private static ItemStack component(String id) {
        return new ItemStack(HbmCraftingComponents.ITEMS_BY_ID.get(id).get());
    }

    private boolean canOutput(ItemStack result) {
        ItemStack output = items.get(3);
        // Fits when empty, or same item and components with room left: 63 plates plus 1 makes 64,
        // allowed for a stack of 64.
        return output.isEmpty() || (ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= output.getMaxStackSize());
    }

    private void finish(ItemStack result) {
        if (items.get(3).isEmpty()) {
            items.set(3, result.copy());
        } else {
            items.get(3).grow(result.getCount());
        }
        items.get(2).shrink(1);
        ItemStack stamp = items.get(1);
        // Damageable stamps take one damage per operation and are removed at max damage: an
        // undamaged stamp with max damage 100 goes after its 100th operation.
        if (stamp.isDamageableItem()) {
            stamp.setDamageValue(stamp.getDamageValue() + 1);
            if (stamp.getDamageValue() >= stamp.getMaxDamage()) {
                items.set(1, ItemStack.EMPTY);
            }
        }
    }

    public int progress() {
        return progress;
    }

    public ContainerData menuData() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                // Index 0 is fuel and any other index is progress; set ignores writes, so the menu
                // can only read these two values.
                return index == 0 ? fuel : progress;
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    public int getContainerSize() {
        return items.size();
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
        // 64 is 8 squared, so the player must stay within 8 blocks of the block centre.
        return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 64.0;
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
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new HbmPressMenu(containerId, inventory, this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Loaded values are clamped to the ranges the rest of the code keeps: fuel 0 to 12800 and
        // progress 0 to 100.
        fuel = Math.clamp(tag.getInt("Fuel"), 0, FUEL_PER_OPERATION * 64);
        progress = Math.clamp(tag.getInt("Progress"), 0, PROCESS_TIME);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Fuel", fuel);
        tag.putInt("Progress", progress);
    }
}
