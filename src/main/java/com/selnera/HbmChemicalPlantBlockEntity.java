/*
 * Holds the chemical plant's stored energy, its two fluid tanks and 22 item slots, and runs its
 * recipe on each server tick. A tick first pulls energy from a cell in slot 0, then empties fluid
 * containers from slots 10–12 into the tanks, then moves crafting forward. A bakelite ingot goes
 * to slot 7 once progress reaches 100. Energy comes in through charge and receiveEnergy. Fluid
 * comes in through the HbmFluidNode methods, and the menu reads state through the packed
 * ContainerData.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.level.block.state.BlockState;

public final class HbmChemicalPlantBlockEntity extends BlockEntity implements HbmFluidNode, HbmEnergyReceiver, Container, MenuProvider {
    public static final long CAPACITY = 100_000L;
    /**
     * Slots used here: 0 is the energy cell, 7 is the output, 10–12 take fluid containers, and
     * 13–15 receive the empty tanks.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(22, ItemStack.EMPTY);
    private int aromatics;
    private int petroleum;
    private int progress;
    private long power;

    public HbmChemicalPlantBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.CHEMICAL_PLANT.get(), pos, state);
    }
    public long charge(long amount) {
        // Negative input counts as zero, and the result is capped at the free space: with power
        // 95_000, a request for 10_000 accepts 5_000.
        long accepted = Math.min(Math.max(0L, amount), CAPACITY - power);
        power += accepted;
        if (accepted > 0L) setChanged();
        return accepted;
    }

    @Override
    public long receiveEnergy(long energy) {
        return charge(energy);
    }

    @Override
    public int acceptFluid(String fluid, int amount) {
        int moved;
        if (fluid.equals("aromatics")) {
            // Each fluid has its own 8000 limit, and any other fluid name is refused with 0.
            moved = Math.min(amount, 8000 - aromatics);
            aromatics += moved;
        } else if (fluid.equals("petroleum")) {
            moved = Math.min(amount, 8000 - petroleum);
            petroleum += moved;
        } else {
            return 0;
        }
        if (moved > 0) setChanged();
        return moved;
    }

    @Override
    public int drainFluid(String fluid, int amount) {
        int moved;
        if (fluid.equals("aromatics")) {
            moved = Math.min(amount, aromatics);
            aromatics -= moved;
        } else if (fluid.equals("petroleum")) {
            moved = Math.min(amount, petroleum);
            petroleum -= moved;
        } else {
            return 0;
        }
        if (moved > 0) setChanged();
        return moved;
    }

    @Override
    public String fluidType() {
        // Reports aromatics whenever any is stored, even if there is also petroleum, and reports
        // the empty string when both tanks are empty.
        return aromatics > 0 ? "aromatics" : petroleum > 0 ? "petroleum" : "";
    }

    @Override
    public int fluidAmount() {
        return aromatics + petroleum;
    }

    @Override
    public int fluidCapacity() {
        // The sum of the two separate 8000 tanks.
        return 16_000;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmChemicalPlantBlockEntity entity) {
        ItemStack battery = entity.items.get(0);
        if (battery.getItem() instanceof HbmEnergyCellItem cell) {
            // The cell gives up at most 10_000 per tick, or less if the plant is close to full.
            entity.charge(cell.discharge(battery, Math.min(10_000L, CAPACITY - entity.power)));
        }
        entity.consumeFluidContainers();
        ItemStack out = entity.items.get(7);
        // Each working tick needs 500 of each fluid, 100 power, and an output slot that is empty
        // or holds bakelite below a full stack.
        boolean ready = entity.aromatics >= 500 && entity.petroleum >= 500 && entity.power >= 100L
                && (out.isEmpty() || out.is(HbmLegacyLoreParts.ITEMS_BY_ID.get("ingot_bakelite").get()) && out.getCount() < out.getMaxStackSize());
        if (ready) {
            entity.power -= 100L;
            // An ingot takes 100 working ticks, which costs 10_000 power. The fluids are taken
            // only when the ingot is finished.
            if (++entity.progress >= 100) {
                entity.aromatics -= 500;
                entity.petroleum -= 500;
                if (out.isEmpty()) entity.items.set(7, new ItemStack(HbmLegacyLoreParts.ITEMS_BY_ID.get("ingot_bakelite").get()));
                else out.grow(1);
                entity.progress = 0;
            }
            entity.setChanged();
        } else if (entity.progress != 0) {
            entity.progress = 0;
            entity.setChanged();
        }
    }

    private void consumeFluidContainers() {
        // Each input slot i sends its empty tank to slot i + 3.
        for (int i = 10; i <= 12; i++) {
            ItemStack input = items.get(i);
            String fluid = HbmFluidContainers.fluid(input);
            int outIndex = i + 3;
            ItemStack empty = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hbm", "fluid_tank_empty")));
            ItemStack returned = items.get(outIndex);
            boolean room = returned.isEmpty() || ItemStack.isSameItemSameComponents(returned, empty) && returned.getCount() < returned.getMaxStackSize();
            if (!room || fluid.isEmpty()) continue;
            // Each container adds exactly 1000. If the tank can take less, the container is not
            // used.
            int accepted = acceptFluid(fluid, 1000);
            if (accepted != 1000) {
                // the container stays, so a partly taken amount goes back out of the tank
                drainFluid(fluid, accepted);
                continue;
            }
            // The container is used up only after the full 1000 has gone in.
            input.shrink(1);
            if (returned.isEmpty()) items.set(outIndex, empty);
            else returned.grow(1);
        }
    }

    public ContainerData menuData() {
        return new ContainerData() {
            // Data reaches the client as 16-bit values, so power goes as a low and a high half. Slots
            // go 0 power's low half, 1 progress, 2 aromatics, 3 petroleum, 4 power's high half.
            @Override public int get(int id) { return id == 0 ? (int) power & 0xffff : id == 1 ? progress : id == 2 ? aromatics : id == 3 ? petroleum : id == 4 ? (int) (power >>> 16) & 0xffff : 0; }
            // Writes from the menu are ignored, so the client cannot change these values.
            @Override public void set(int id, int value) {}
            @Override public int getCount() { return 5; }
        };
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    /**
     * 64 is the square of 8, so the menu stays open while the player is within 8 blocks of the
     * block centre.
     */
    @Override public boolean stillValid(Player player) { return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 64.0; }
    @Override public void clearContent() { items.clear(); }
    @Override public Component getDisplayName() { return Component.translatable(getBlockState().getBlock().getDescriptionId()); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new HbmChemicalPlantMenu(id, inventory, this); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.loadAdditional(tag, lookupProvider);
        ContainerHelper.loadAllItems(tag, items, lookupProvider);
        // Loaded values are clamped to their limits, so an altered tag cannot push a tank past
        // 8000, progress past 100 or power past CAPACITY.
        aromatics = Math.clamp(tag.getInt("Aromatics"), 0, 8_000);
        petroleum = Math.clamp(tag.getInt("Petroleum"), 0, 8_000);
        progress = Math.clamp(tag.getInt("Progress"), 0, 100);
        power = Math.clamp(tag.getLong("Power"), 0L, CAPACITY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        super.saveAdditional(tag, lookupProvider);
        ContainerHelper.saveAllItems(tag, items, lookupProvider);
        tag.putInt("Aromatics", aromatics);
        tag.putInt("Petroleum", petroleum);
        tag.putInt("Progress", progress);
        tag.putLong("Power", power);
    }
}
