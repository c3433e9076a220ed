/*
 * Runs a heated two-input smelter. Each tick it pulls heat from an HbmHeatSource directly below,
 * or lets heat decay when there is none. It then picks a recipe from the item ids in slots 1 and 3
 * and converts heat into progress until a batch lands in slot 2. Heat and progress are the only
 * state besides the five slots. Both are saved to NBT and exposed read-only through the
 * ContainerData handed to the menu.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class HbmCrucibleLogicBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    private int heat;
    /**
     * Work toward one batch. It completes at 20000 and is reset to 0 whenever no recipe can run.
     */
    private int progress;

    protected HbmCrucibleLogicBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmCrucibleLogicBlockEntity entity) {
        if (level.getBlockEntity(pos.below()) instanceof HbmHeatSource source) {
            int target = source.heatStored();
            int delta = target - entity.heat;
            // Heat is only pulled from the source, never pushed to it, and each pull asks for a
            // quarter of the gap to the source's stored heat, rounded up. Example: source 2000,
            // crucible 1000, delta 1000, so it requests ceil(250) = 250. The request is clamped so
            // it never asks past 100000, and whatever takeHeat returns is what gets added.
            if (delta > 0) entity.heat += source.takeHeat(Math.min(100000 - entity.heat, (int) Math.ceil(delta * 0.25)));
        } else {
            // Without a source, heat decays by a thousandth per tick, at least 1, so it still
            // reaches 0. For example, 5000 loses 5 and 800 loses 1.
            entity.heat = Math.max(0, entity.heat - Math.max(1, entity.heat / 1_000));
        }

        var recipe = entity.recipe();
        // Any failed check wipes progress, so a partly done batch is lost when inputs run short,
        // heat is gone or the output slot cannot take the result.
        if (recipe == null || entity.heat <= 0 || !entity.can(recipe)) {
            entity.progress = 0;
        } else {
            // One hundredth of the current heat, at least 1, becomes the same amount of progress,
            // so hotter crucibles finish sooner. If heat were held at 5000, that is 50 per tick,
            // or 400 ticks to reach 20000.
            int consumption = Math.max(1, entity.heat / 100);
            entity.heat -= consumption;
            entity.progress += consumption;
            if (entity.progress >= 20000) {
                // Subtracting instead of zeroing carries any overshoot into the next batch. Inputs
                // are consumed only here, once per batch, after can() has confirmed the output
                // fits.
                entity.progress -= 20000;
                entity.items.get(1).shrink(recipe.costA);
                entity.items.get(3).shrink(recipe.costB);
                var output = item(recipe.output, recipe.count);
                if (entity.items.get(2).isEmpty()) entity.items.set(2, output);
                else entity.items.get(2).grow(output.getCount());
            }
        }
        entity.setChanged();
    }

    /**
     * Pairs match in either slot order, and the checks run top to bottom, so the first match wins.
     * Desh looks only at slot 1 and costs nothing from slot 3. Returns null when nothing matches.
     */
    private Recipe recipe() {
        String a = id(items.get(1)), b = id(items.get(3));
        if ((iron(a) && carbon(b)) || (iron(b) && carbon(a))) return new Recipe("ingot_steel", 1, 1, 1);
        if ((copper(a) && aluminium(b)) || (copper(b) && aluminium(a))) return new Recipe("ingot_red_copper", 2, 1, 1);
        if ((copper(a) && tin(b)) || (copper(b) && tin(a))) return new Recipe("ingot_bronze", 2, 1, 1);
        if (a.endsWith("powder_desh_ready")) return new Recipe("ingot_desh", 1, 1, 0);
        return null;
    }

    /**
     * True only if the hbm output item exists, both input stacks cover their costs, and slot 2 is
     * either empty or the same item with room for the whole batch. For example, 63 plus 1 fits a
     * stack of 64, but 64 plus 1 does not.
     */
    private boolean can(Recipe recipe) {
        var output = item(recipe.output, recipe.count);
        var current = items.get(2);
        return !output.isEmpty()
                && items.get(1).getCount() >= recipe.costA
                && items.get(3).getCount() >= recipe.costB
                && (current.isEmpty()
                || ItemStack.isSameItemSameComponents(current, output)
                && current.getCount() + output.getCount() <= current.getMaxStackSize());
    }

    private static boolean iron(String id) { return id.equals("minecraft:iron_ingot") || id.endsWith("powder_iron"); }
    private static boolean carbon(String id) { return id.equals("minecraft:coal") || id.contains("coke") || id.endsWith("powder_coal"); }
    private static boolean copper(String id) { return id.equals("minecraft:copper_ingot") || id.endsWith("ingot_copper") || id.endsWith("powder_copper"); }
    private static boolean aluminium(String id) { return id.endsWith("ingot_aluminium") || id.endsWith("powder_aluminium"); }
    private static boolean tin(String id) { return id.endsWith("ingot_tin") || id.endsWith("powder_tin"); }

    private static String id(ItemStack stack) { return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(); }

    /**
     * Unknown ids resolve to air in the item registry. Air is mapped to EMPTY so that can()
     * rejects the recipe.
     */
    private static ItemStack item(String path, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hbm", path));
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item, count);
    }

    /**
     * Index 1 is progress as a percentage (20000 / 200 = 100, capped at 100), index 2 is a fixed
     * 30, and index 6 is raw heat. The other indices of the 8 return 0, and writes through set are
     * ignored.
     */
    public ContainerData data() {
        return new ContainerData() {
            @Override public int get(int id) {
                return id == 1 ? Math.min(100, progress / 200) : id == 2 ? 30 : id == 6 ? heat : 0;
            }
            @Override public void set(int id, int value) {}
            @Override public int getCount() { return 8; }
        };
    }

    @Override public int getContainerSize() { return 5; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    /**
     * Automation may not place into slot 2, so only the tick fills it.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot != 2; }
    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }
    /**
     * The menu stays usable within 16 blocks of the block centre, since 256 is the squared
     * distance.
     */
    @Override public boolean stillValid(Player player) { return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 256; }
    @Override public void clearContent() { items.clear(); }
    @Override public Component getDisplayName() { return Component.translatable(getBlockState().getBlock().getDescriptionId()); }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new HbmProcessMenu(id, inventory, this, data()); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        heat = tag.getInt("Heat");
        progress = tag.getInt("Progress");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Heat", heat);
        tag.putInt("Progress", progress);
    }

    private record Recipe(String output, int count, int costA, int costB) {}
}
