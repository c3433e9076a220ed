/*
 * Runs the outgasser column, which turns one item in slot 0 into an item in slot 1, a gas in its
 * single-type tank, or both, once enough flux has built up. Flux arrives through receiveFlux,
 * which adds to progress only while the current input has a recipe whose outputs still fit. Each
 * tick drops progress when that no longer holds and pushes stored gas to the fluid network.
 * Recipes are matched by registry id, tank and progress are saved to NBT, and the menu reads
 * progress and tank values through extra data slots.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRbmkOutgasserBlockEntity extends HbmRbmkComponentBlockEntity {
    /**
     * Tank limit in the same units as recipe amounts; a lithium block adds 10,000, so six fit.
     */
    private static final int CAPACITY = 64_000;
    /**
     * Accumulated flux; a cycle completes once it passes 10,000.
     */
    private double progress;
    private int gas;
    /**
     * An empty string means the tank holds no gas. It is set by processRecipe and cleared when
     * drained to zero.
     */
    private String gasType = "";

    public HbmRbmkOutgasserBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RBMK_OUTGASSER.get(), pos, state, 32);
    }

    @Override
    void processTick(Level level, BlockPos pos) {
        Recipe current = recipe(items.get(0));
        // Progress is discarded, not paused, when the input is removed or its outputs are blocked.
        if (current == null || !canOutput(current)) progress = 0.0;
        if (level instanceof ServerLevel server && gas > 0) {
            HbmFluidNetwork.push(server, pos, this);
            // Gas is offered at the base and at the block four above, plus at a loader one or two
            // blocks below if present, with the nearer loader chosen.
            HbmFluidNetwork.push(server, pos.above(4), this);
            BlockPos loaderPos = level.getBlockState(pos.below()).is(HbmMachines.RBMK_LOADER.get())
                    ? pos.below() : level.getBlockState(pos.below(2)).is(HbmMachines.RBMK_LOADER.get())
                    ? pos.below(2) : null;
            if (loaderPos != null) HbmFluidNetwork.push(server, loaderPos, this);
        }
    }

    @Override
    boolean receiveFlux(double quantity, double fastRatio) {
        Recipe current = recipe(items.get(0));
        if (current == null || !canOutput(current)) return false;
        // Fast flux counts for less: the ratio is clamped to 0..1 and cuts the gain by up to 80%.
        // For example, 100 flux at ratio 0.5 adds 100 × (1 − 0.4) = 60, at ratio 1 it adds 20, and
        // negative quantities add nothing.
        progress += Math.max(0.0, quantity) * (1.0 - Math.clamp(fastRatio, 0.0, 1.0) * 0.8);
        // One item is processed per call and progress restarts at 0, so flux beyond 10,000 is not
        // carried over.
        if (progress > 10_000.0) {
            progress = 0.0;
            processRecipe(current);
        }
        setChanged();
        return true;
    }

    private void processRecipe(Recipe recipe) {
        items.get(0).shrink(1);
        if (items.get(0).isEmpty()) items.set(0, ItemStack.EMPTY);
        if (!recipe.itemId.isEmpty()) {
            ItemStack out = item(recipe.itemId, recipe.count);
            // canOutput has already checked that a merge fits, so grow stays within the stack
            // limit.
            if (items.get(1).isEmpty()) items.set(1, out);
            else items.get(1).grow(out.getCount());
        }
        if (!recipe.fluid.isEmpty()) {
            gasType = recipe.fluid;
            gas += recipe.amount;
        }
    }

    private boolean canOutput(Recipe recipe) {
        // A gas output needs the tank empty or holding the same gas, plus room for the whole
        // amount. For example, 63,500 stored plus 1,000 tritium gives 64,500 > 64,000, so the
        // recipe waits.
        if (!recipe.fluid.isEmpty() && (gas > 0 && !gasType.equals(recipe.fluid)
                || gas + recipe.amount > CAPACITY)) return false;
        if (recipe.itemId.isEmpty()) return true;
        ItemStack out = item(recipe.itemId, recipe.count);
        // An item output needs a known item id and slot 1 either empty or holding the same item
        // with room. For example, 60 held plus 9 coal tar would exceed a 64 stack.
        return !out.isEmpty() && (items.get(1).isEmpty()
                || ItemStack.isSameItemSameComponents(items.get(1), out)
                && items.get(1).getCount() + out.getCount() <= out.getMaxStackSize());
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only slot 0 accepts insertion, and only items that have a recipe; slot 1 is never
        // insertable.
        return slot == 0 && hasRecipe(stack);
    }

    public static boolean hasRecipe(ItemStack stack) {
        return recipe(stack) != null;
    }

    private static Recipe recipe(ItemStack stack) {
        if (stack.isEmpty()) return null;
        // Most inputs match by path alone, from any namespace. Because && binds before ||,
        // ingot_gold matches in any namespace while gold_ingot must come from minecraft.
        String namespace = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        if (id.equals("block_lithium")) return new Recipe("", 0, "tritium", 10_000);
        if (id.equals("ingot_lithium") || id.equals("powder_lithium"))
            return new Recipe("", 0, "tritium", 1_000);
        if (id.equals("powder_lithium_tiny")) return new Recipe("", 0, "tritium", 100);
        if (namespace.equals("minecraft") && id.equals("gold_ingot") || id.equals("ingot_gold"))
            return new Recipe("hbm:ingot_au198", 1, "", 0);
        if (namespace.equals("minecraft") && id.equals("gold_nugget") || id.equals("nugget_gold"))
            return new Recipe("hbm:nugget_au198", 1, "", 0);
        if (id.equals("powder_gold")) return new Recipe("hbm:powder_au198", 1, "", 0);
        if (id.equals("ingot_th232") || id.equals("ingot_thorium"))
            return new Recipe("hbm:ingot_thorium_fuel", 1, "", 0);
        if (id.equals("nugget_th232") || id.equals("nugget_thorium"))
            return new Recipe("hbm:nugget_thorium_fuel", 1, "", 0);
        if (id.equals("billet_th232") || id.equals("billet_thorium"))
            return new Recipe("hbm:billet_thorium_fuel", 1, "", 0);
        if (namespace.equals("minecraft") && (id.equals("brown_mushroom") || id.equals("red_mushroom")))
            return new Recipe("hbm:mush", 1, "", 0);
        if (namespace.equals("minecraft") && id.equals("mushroom_stew"))
            return new Recipe("hbm:glowing_stew", 1, "", 0);
        if (namespace.equals("minecraft") && id.equals("coal") || id.equals("powder_coal"))
            return new Recipe("hbm:oil_tar.coal", 1, "syngas", 50);
        if (namespace.equals("minecraft") && id.equals("coal_block") || id.equals("block_coal"))
            return new Recipe("hbm:oil_tar.coal", 9, "syngas", 500);
        if (id.equals("ingot_pvc")) return new Recipe("hbm:ingot_c4", 1, "colloid", 250);
        if (id.equals("oil_tar.coal")) return new Recipe("", 0, "coaloil", 100);
        if (id.equals("oil_tar.wax")) return new Recipe("", 0, "radiosolvent", 100);
        return null;
    }

    private static ItemStack item(String id, int count) {
        var found = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        // Unknown ids resolve to air and become an empty stack, which canOutput rejects.
        return found == Items.AIR ? ItemStack.EMPTY : new ItemStack(found, count);
    }

    @Override
    public int acceptFluid(String fluid, int amount) { return 0; }

    @Override
    public int drainFluid(String fluid, int amount) {
        // Only the stored gas type can be drained, and a negative request moves nothing. Emptying
        // the tank clears the type, so a different gas can be made next.
        if (!fluid.equals(gasType)) return 0;
        int moved = Math.min(Math.max(0, amount), gas);
        gas -= moved;
        if (gas == 0) gasType = "";
        if (moved > 0) setChanged();
        return moved;
    }

    @Override
    public String fluidType() { return gasType; }

    @Override
    public int fluidAmount() { return gas; }

    @Override
    public int fluidCapacity() { return CAPACITY; }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Loaded values are clamped, so saved data cannot give negative progress or an overfilled
        // tank.
        progress = Math.max(0.0, tag.getDouble("OutgasProgress"));
        gas = Math.clamp(tag.getInt("OutgasAmount"), 0, CAPACITY);
        gasType = tag.getString("OutgasType");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("OutgasProgress", progress);
        tag.putInt("OutgasAmount", gas);
        tag.putString("OutgasType", gasType);
    }

    @Override
    public ContainerData data() {
        ContainerData parent = super.data();
        return new ContainerData() {
            @Override public int get(int index) {
                return switch (index) {
                    // Slots 11 to 13 report progress capped at 10,000, the gas amount and the
                    // capacity. Other slots come from the parent, and writes are ignored.
                    case 11 -> (int) Math.min(10_000.0, progress);
                    case 12 -> gas;
                    case 13 -> CAPACITY;
                    default -> parent.get(index);
                };
            }
            @Override public void set(int index, int value) {}
            @Override public int getCount() { return 20; }
        };
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new HbmRbmkOutgasserMenu(id, inventory, this, data());
    }

    private record Recipe(String itemId, int count, String fluid, int amount) {}
}
