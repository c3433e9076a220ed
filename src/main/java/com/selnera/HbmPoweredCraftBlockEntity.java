/*
 * Runs a five-slot item processing machine whose fixed mode number selects both the recipe set and
 * the energy source. Each tick tops up power from a battery in slot 0 or, in mode 13, draws heat
 * from a heat source below. It then derives the recipe from slots 1, 3 and 4 and advances progress
 * while supply and output room last. On completion it consumes the inputs and adds the product to
 * slot 2. The recipe is never stored; recipe() rebuilds it from the slot contents on every tick
 * and every progress query.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Base class for the HBM process machines; the mode selects the recipe set
and whether the machine runs on power or on heat from the block below. */
public abstract class HbmPoweredCraftBlockEntity extends BlockEntity implements Container, MenuProvider, HbmEnergyReceiver {
    /**
     * Slot 0 holds a battery, slot 2 is the output, and slots 1, 3 and 4 are the three recipe
     * inputs in that order; mode 13 also drops a by-product into slot 4.
     */
    protected final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private final int mode; private long power; private int progress; private int heat;
    protected HbmPoweredCraftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int mode) { super(type, pos, state); this.mode = mode; }
    /**
     * Caps at 10,000,000 like the battery pull in tick, and does not mark the block dirty; tick
     * does that every tick.
     */
    @Override public long receiveEnergy(long energy) { long accepted = Math.min(Math.max(0, energy), 10_000_000L - power); power += accepted; return accepted; }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmPoweredCraftBlockEntity machine) {
        ItemStack battery = machine.items.get(0); if (battery.getItem() instanceof HbmEnergyCellItem cell) machine.receiveEnergy(cell.discharge(battery, Math.min(10_000L, 10_000_000L - machine.power)));
        if (machine.mode == 13 && level.getBlockEntity(pos.below()) instanceof HbmHeatSource source)
            machine.heat += source.takeHeat(Math.min(300 - machine.heat, Math.max(0, source.heatStored() / 10)));
        Recipe recipe = machine.recipe();
        // Heat mode needs at least 100 heat this tick; power modes need one tick's worth of recipe
        // energy.
        boolean supplied = machine.mode == 13 ? machine.heat >= 100 : machine.power >= (recipe == null ? 1L : recipe.energy);
        if (recipe != null && supplied && machine.output(recipe)) {
            // Power modes pay recipe energy every tick; e.g. raw iron in mode 50 runs 200 ticks at
            // 200 each, 40,000 power in total.
            if (machine.mode == 13) machine.progress += machine.heat / 10; else { machine.power -= recipe.energy; machine.progress++; }
            if (machine.progress >= recipe.time) {
                machine.progress = 0;
                // Maps need indices 0, 1 and 2 onto slots 1, 3 and 4.
                for (int slot = 0; slot < 3; slot++) machine.items.get(slot == 0 ? 1 : slot + 2).shrink(recipe.need[slot]);
                ItemStack product = stack(recipe.out, recipe.count); if (machine.items.get(2).isEmpty()) machine.items.set(2, product); else machine.items.get(2).grow(product.getCount());
                // The by-product chance is one in two for plank outputs and one in ten otherwise,
                // and the by-product is lost if slot 4 is occupied.
                if (machine.mode == 13 && level.random.nextFloat() < (recipe.out.contains("planks") ? 0.5F : 0.1F) && machine.items.get(4).isEmpty()) machine.items.set(4, stack("hbm:powder_sawdust", 1));
            }
        } else machine.progress = 0; if (machine.mode == 13) machine.heat = 0; machine.setChanged();
    }

    private Recipe recipe() {
        String input = id(items.get(1)), die = id(items.get(3)), material = id(items.get(4));
        if ((mode == 10 || mode == 11) && die.contains("stamp_")) {
            // The plate name comes from the input path without "ingot_", e.g. hbm:ingot_steel
            // becomes hbm:plate_steel, with the two vanilla ingots mapped by hand; an unregistered
            // result gives an empty product, so output() blocks the recipe.
            if (die.endsWith("_plate")) { String metal = input.substring(input.lastIndexOf(':') + 1).replace("ingot_", ""); return recipe("hbm:plate_" + (input.equals("minecraft:iron_ingot") ? "iron" : input.equals("minecraft:gold_ingot") ? "gold" : metal), 1, 1, 0, 0, 100, mode == 10 ? 50L : 25L); }
            if (die.endsWith("_flat") && input.endsWith("powder_coal")) return recipe("minecraft:coal", 1, 1, 0, 0, 100, 50L);
        }
        if (mode == 12) {
            // Both plates must reduce to the same material; iron costs 100 per tick, any other
            // material 500.
            if (input.contains("plate") && die.contains("plate") && material(input).equals(material(die))) return recipe("hbm:plate_welded", 1, 1, 1, 0, 100, material(input).equals("iron") ? 100L : 500L);
            if (input.contains("wire") && items.get(1).getCount() >= 8) return recipe("hbm:wire_dense", 1, 8, 0, 0, 100, 10_000L);
        }
        if (mode == 14) {
            if ((input.contains("lead") || input.contains("steel")) && (die.equals("minecraft:gunpowder") || die.contains("smokeless")) && material.contains("casing")) return recipe("hbm:ammo_shell", 1, 1, 1, 1, 100, 500L);
        }
        if (mode == 13) {
            // Heat-mode recipes cost no power and need 600 progress; logs give 6 planks and planks
            // give 6 sticks.
            ItemStack wood = items.get(1); if (wood.is(ItemTags.LOGS)) return recipe("minecraft:oak_planks", 6, 1, 0, 0, 600, 0L); if (wood.is(ItemTags.PLANKS)) return recipe("minecraft:stick", 6, 1, 0, 0, 600, 0L);
            if (wood.is(ItemTags.SAPLINGS)) return recipe("minecraft:stick", 1, 1, 0, 0, 600, 0L); if (wood.is(Items.STICK)) return recipe("hbm:powder_sawdust", 1, 1, 0, 0, 600, 0L);
        }
        if (mode == 50 || mode == 51) { int slowTime = mode == 50 ? 200 : 100; long slowPower = mode == 50 ? 200L : 400L;
            if (input.equals("minecraft:raw_iron")) return recipe("minecraft:iron_ingot", 1, 1, 0, 0, slowTime, slowPower); if (input.equals("minecraft:raw_gold")) return recipe("minecraft:gold_ingot", 1, 1, 0, 0, slowTime, slowPower);
            // Any hbm:powder_X input maps to hbm:ingot_X, which runs only if that ingot is
            // registered.
            if (input.equals("minecraft:raw_copper")) return recipe("minecraft:copper_ingot", 1, 1, 0, 0, slowTime, slowPower); if (input.startsWith("hbm:powder_")) return recipe("hbm:ingot_" + input.substring(input.indexOf("powder_") + 7), 1, 1, 0, 0, slowTime, slowPower);
        } return null;
    }
    private boolean output(Recipe recipe) { ItemStack product = stack(recipe.out, recipe.count); ItemStack out = items.get(2);
        // True only if the product resolves, every input slot holds its needed count, and slot 2
        // is empty or holds the same item with room for the whole batch.
        return !product.isEmpty() && items.get(1).getCount() >= recipe.need[0] && items.get(3).getCount() >= recipe.need[1] && items.get(4).getCount() >= recipe.need[2] && (out.isEmpty() || ItemStack.isSameItemSameComponents(out, product) && out.getCount() + product.getCount() <= out.getMaxStackSize());
    }
    private static Recipe recipe(String out, int count, int first, int second, int third, int time, long power) { return new Recipe(out, count, new int[]{first, second, third}, time, power); }
    private static String id(ItemStack stack) { return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(); }
    /**
     * Prefix order matters: plate_cast_ is tried before plate_, so plate_cast_iron yields iron
     * rather than cast_iron.
     */
    private static String material(String id) { String path = id.substring(id.lastIndexOf(':') + 1); for (String prefix : new String[]{"plate_cast_", "plate_", "ingot_", "wire_fine_"}) if (path.startsWith(prefix)) return path.substring(prefix.length()); return path; }
    /**
     * Unknown ids resolve to air in the item registry, and air is turned into an empty stack.
     */
    private static ItemStack stack(String id, int count) { ResourceLocation location = ResourceLocation.tryParse(id); if (location == null) return ItemStack.EMPTY; Item item = BuiltInRegistries.ITEM.get(location); return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count); }
    public ContainerData data() { return new ContainerData() {
        // Index 0 is power capped to the int range, 1 is percent progress (50 of 200 shows 25), 2
        // is the mode, 6 is the heat, and every other index reads 0.
        @Override public int get(int i) { return i == 0 ? (int) Math.min(Integer.MAX_VALUE, power) : i == 1 ? Math.min(100, progress * 100 / Math.max(1, recipe() == null ? 100 : recipe().time)) : i == 2 ? mode : i == 6 ? heat : 0; }
        @Override public void set(int i, int v) {} @Override public int getCount() { return 8; } }; }

    @Override public int getContainerSize() { return items.size(); } @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); } @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    /**
     * Slot 2 can only be cleared through this path; non-empty stacks offered to it are ignored,
     * matching canPlaceItem.
     */
    @Override public void setItem(int slot, ItemStack stack) { if (slot != 2 || stack.isEmpty()) items.set(slot, stack); setChanged(); }
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot != 2; }
    /**
     * 256 is 16 squared, so the menu stays open within 16 blocks of the block centre.
     */
    @Override public boolean stillValid(Player player) { return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 256D; }
    @Override public void clearContent() { items.clear(); } @Override public Component getDisplayName() { return Component.translatable(getBlockState().getBlock().getDescriptionId()); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) { return new HbmProcessMenu(id, playerInventory, this, data()); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); ContainerHelper.loadAllItems(tag, items, registries); power = tag.getLong("Power"); progress = tag.getInt("Progress"); heat = tag.getInt("Heat"); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); ContainerHelper.saveAllItems(tag, items, registries); tag.putLong("Power", power); tag.putInt("Progress", progress); tag.putInt("Heat", heat); }
    private record Recipe(String out, int count, int[] need, int time, long energy) {}
}
