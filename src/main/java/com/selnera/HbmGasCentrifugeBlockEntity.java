/*
 * Runs a four-output centrifuge machine. Power arrives through charge, either pushed in by callers
 * or drawn each tick from an energy cell in the battery slot. serverTick spends that power to
 * advance progress on the single item in the input slot. When progress reaches PROCESS_TIME, the
 * recipe result from HbmCentrifugeRecipes is merged into the four output slots and one input item
 * is consumed. The same item list backs the Container view, the insert/extract helpers and NBT
 * save and load, while menuData exposes power and progress to an open menu.
 */
package com.selnera;

import java.util.List;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Gas Centrifuge: one input slot → 4 output slots, PROCESS_TIME ticks per operation.
 * Consumes CONSUMPTION HE per working tick, charged directly or from a battery slot.
 */
public final class HbmGasCentrifugeBlockEntity extends BlockEntity implements HbmEnergyReceiver, Container, MenuProvider {
    /**
     * At 200 HE per tick over 200 ticks, one operation costs 40000 HE, so a full buffer covers two
     * and a half operations.
     */
    public static final long CAPACITY = 100000;
    public static final long CONSUMPTION = 200;
    public static final int PROCESS_TIME = 200; // 10 seconds

    // 0-3 = outputs, 4 = battery, 5 = input
    private final NonNullList<ItemStack> items = NonNullList.withSize(7, ItemStack.EMPTY);
    private long power;
    /**
     * Counts ticks of work done on the current input. It is kept while power runs short, but reset
     * to 0 once the input no longer yields a valid recipe that fits.
     */
    private int progress;

    public HbmGasCentrifugeBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.GAS_CENTRIFUGE.get(), pos, state);
    }

    public long charge(long amount) {
        // Clamps the offer to between zero and the free space. With power 99950, charge(200)
        // accepts 50, and a negative amount accepts 0; the accepted figure is returned so the
        // sender can keep the rest.
        long accepted = Math.min(Math.max(0, amount), CAPACITY - power);
        if (accepted > 0) { power += accepted; setChanged(); }
        return accepted;
    }

    @Override public long receiveEnergy(long amount) { return charge(amount); }
    public long power() { return power; }

    public boolean insertInput(ItemStack held) {
        // Accepts only into an empty input slot and only items that have a recipe. split(1) moves
        // a single item out of the held stack, so the caller's stack shrinks by one.
        if (held.isEmpty() || !items.get(5).isEmpty()) return false;
        if (HbmCentrifugeRecipes.result(held).isEmpty()) return false;
        items.set(5, held.split(1));
        setChanged();
        return true;
    }

    public List<ItemStack> extractOutputs() {
        // The list is built from the current stack objects before the slots are emptied, so it
        // still holds the produced items.
        List<ItemStack> out = List.of(items.get(0), items.get(1), items.get(2), items.get(3));
        for (int i = 0; i < 4; i++) items.set(i, ItemStack.EMPTY);
        setChanged();
        return out;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HbmGasCentrifugeBlockEntity machine) {
        ItemStack battery = machine.items.get(4);
        // Battery draw is capped at 10000 HE per tick and at the free space, so the cell is never
        // asked for more than charge can accept.
        if (battery.getItem() instanceof HbmEnergyCellItem cell) {
            machine.charge(cell.discharge(battery, Math.min(10000, CAPACITY - machine.power)));
        }

        List<ItemStack> result = HbmCentrifugeRecipes.result(machine.items.get(5));
        boolean valid = !result.isEmpty() && machine.canOutput(result);
        // Power is spent only on ticks that advance progress. With a valid recipe but under 200 HE
        // stored, the machine waits and keeps its progress.
        if (valid && machine.power >= CONSUMPTION) {
            machine.power -= CONSUMPTION;
            if (++machine.progress >= PROCESS_TIME) {
                machine.finish(result);
                machine.progress = 0;
            }
            machine.setChanged();
        } else if (!valid && machine.progress != 0) {
            machine.progress = 0;
            machine.setChanged();
        }

        boolean active = valid && machine.power >= CONSUMPTION;
        // ACTIVE is rewritten only when it differs; flag 3 notifies neighbours and sends the
        // change to clients.
        if (state.getValue(HbmGasCentrifugeBlock.ACTIVE) != active) {
            level.setBlock(pos, state.setValue(HbmGasCentrifugeBlock.ACTIVE, active), 3);
        }
    }

    private boolean canOutput(List<ItemStack> result) {
        // Result index i pairs with output slot i. A slot blocks the recipe if it holds a
        // different item or components, or if adding the result would pass its max stack size, for
        // example 60 plus 8 in a stack of 64.
        for (int i = 0; i < 4; i++) {
            ItemStack output = items.get(i);
            ItemStack made = result.get(i);
            if (!output.isEmpty() && (!ItemStack.isSameItemSameComponents(output, made) || output.getCount() + made.getCount() > output.getMaxStackSize())) return false;
        }
        return true;
    }

    private void finish(List<ItemStack> result) {
        for (int i = 0; i < 4; i++) {
            // Empty slots receive a copy, so the recipe's own stacks never enter the inventory
            // where later grow calls would change them.
            if (items.get(i).isEmpty()) items.set(i, result.get(i).copy());
            else items.get(i).grow(result.get(i).getCount());
        }
        items.get(5).shrink(1);
    }

    public ContainerData menuData() {
        return new ContainerData() {
            // Index 0 reports power, 1 reports progress and any other index reports PROCESS_TIME.
            // Power fits an int because it stays within CAPACITY.
            @Override public int get(int i) { return i == 0 ? (int) power : i == 1 ? progress : PROCESS_TIME; }
            @Override public void set(int i, int value) {}
            @Override public int getCount() { return 3; }
        };
    }

    // Container
    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int i) { return items.get(i); }
    @Override public ItemStack removeItem(int i, int count) { return ContainerHelper.removeItem(items, i, count); }
    @Override public ItemStack removeItemNoUpdate(int i) { return ContainerHelper.takeItem(items, i); }
    @Override public void setItem(int i, ItemStack stack) { items.set(i, stack); setChanged(); }
    // Slot 6 has no role, so nothing may be placed there.
    @Override public boolean canPlaceItem(int i, ItemStack stack) { return i != 6; }
    /**
     * Limits use to players within 8 blocks (squared distance 64) of the block centre, and only
     * while the entity is in a level.
     */
    @Override public boolean stillValid(Player player) { return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 64; }
    @Override public void clearContent() { items.clear(); }

    // MenuProvider
    @Override public Component getDisplayName() { return Component.translatable(getBlockState().getBlock().getDescriptionId()); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return new HbmGasCentrifugeMenu(id, inv, this); }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Loaded values are clamped, so an edited or damaged tag cannot put power above CAPACITY
        // or progress past PROCESS_TIME.
        power = Math.clamp(tag.getLong("Power"), 0, CAPACITY);
        progress = Math.clamp(tag.getInt("Progress"), 0, PROCESS_TIME);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("Power", power);
        tag.putInt("Progress", progress);
    }
}
