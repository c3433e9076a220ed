/*
 * Runs the brick furnace on the server, using slot 0 for the item to smelt, slot 1 for fuel, slot
 * 2 for output and slot 3 for ash. Each tick, serverTick counts down the fuel timer and looks up a
 * vanilla smelting recipe for the input. It lights new fuel only when that recipe's output would
 * fit, and advances progress by an item-dependent speed until it reaches 200. Burnt fuel time is
 * tallied by fuel kind into ash counters that drop ash items into slot 3. burn, maxBurn and
 * progress reach the menu through data(), and all state is saved to and restored from NBT.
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
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmLegacyBrickFurnaceBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> items = NonNullList.withSize(4, ItemStack.EMPTY);
    /**
     * Ticks of fuel left; the furnace counts as lit while this is above zero.
     */
    private int burn;
    /**
     * Full burn time of the last fuel lit, exposed alongside burn through data().
     */
    private int maxBurn;
    /**
     * Progress toward the current smelt, out of 200.
     */
    private int progress;
    /**
     * Burn ticks tallied per fuel kind; every 2000 becomes one ash item.
     */
    private int ashWood;
    private int ashCoal;
    private int ashMisc;

    public HbmLegacyBrickFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.LEGACY_BRICK_FURNACE.get(), pos, state);
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            HbmLegacyBrickFurnaceBlockEntity furnace
    ) {
        // The timer counts down even when nothing can smelt, so lit fuel keeps burning with an
        // empty or blocked input.
        if (furnace.burn > 0) furnace.burn--;
        RecipeHolder<?> recipe = furnace.recipe(level);
        boolean canSmelt = recipe != null && furnace.canOutput(recipe, level);
        // Because the timer is decremented first, a timer that has just reached zero can take new
        // fuel in the same tick. Fuel is used only when a recipe matches and its output fits.
        if (furnace.burn <= 0 && canSmelt) {
            ItemStack fuel = furnace.items.get(1);
            // Burn time comes from the vanilla furnace fuel map; a non-fuel item gives 0, and then
            // nothing is consumed.
            int time = AbstractFurnaceBlockEntity.getFuel().getOrDefault(fuel.getItem(), 0);
            if (time > 0) {
                furnace.maxBurn = time;
                furnace.burn = time;
                furnace.addAsh(fuel, time);
                // The crafting remainder, such as the empty bucket left by a lava bucket, is read
                // before shrinking. It replaces the fuel only when the stack runs out.
                ItemStack remaining = fuel.getCraftingRemainingItem();
                fuel.shrink(1);
                if (fuel.isEmpty() && !remaining.isEmpty()) furnace.items.set(1, remaining);
            }
        }
        if (furnace.burn > 0 && canSmelt) {
            // With a target of 200, speed 1 finishes in 200 ticks, speed 2 in 100 and speed 4 in
            // 50. Each speed divides 200, so progress lands on exactly 200.
            furnace.progress += furnace.speed();
            if (furnace.progress >= 200) {
                furnace.progress = 0;
                furnace.finish(recipe, level);
            }
            furnace.setChanged();
        } else if (!canSmelt && furnace.progress != 0) {
            furnace.progress = 0;
            furnace.setChanged();
        }

        boolean lit = furnace.burn > 0;
        // The LIT property is written only when it changes, so the block is not updated every
        // tick.
        if (state.getValue(AbstractFurnaceBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    /**
     * Clay, netherrack and "ball_fireclay" smelt at 4, cobblestone, sand and logs at 2, and
     * everything else at 1. "ball_fireclay" is matched by path alone, so an item of that name in
     * any namespace counts.
     */
    private int speed() {
        ItemStack input = items.get(0);
        String inputId = BuiltInRegistries.ITEM.getKey(input.getItem()).getPath();
        if (input.is(Items.CLAY_BALL)
                || inputId.equals("ball_fireclay")
                || input.is(Items.NETHERRACK)) return 4;
        return input.is(Items.COBBLESTONE)
                || input.is(Items.SAND)
                || input.is(ItemTags.LOGS)
                ? 2
                : 1;
    }

    private void addAsh(ItemStack fuel, int time) {
        String fuelId = BuiltInRegistries.ITEM.getKey(fuel.getItem()).getPath();
        // A fuel counts as wood by the logs tag or by "wood" or "plank" in its id path, otherwise
        // as coal by "coal" or "coke", and otherwise as misc.
        if (fuel.is(ItemTags.LOGS)
                || fuelId.contains("wood")
                || fuelId.contains("plank")) {
            ashWood += time;
        } else if (fuelId.contains("coal") || fuelId.contains("coke")) {
            ashCoal += time;
        } else {
            ashMisc += time;
        }
        // At most one ash item per kind is made for each fuel lit, and only if slot 3 accepts it;
        // otherwise the counter keeps its total for the next fuel. For example, a 1600-tick coal
        // fuel takes ashCoal from 1600 to 3200, which makes one ash and leaves 1200.
        if (ashWood >= 2_000 && putAsh("wood")) ashWood -= 2_000;
        if (ashCoal >= 2_000 && putAsh("coal")) ashCoal -= 2_000;
        if (ashMisc >= 2_000 && putAsh("misc")) ashMisc -= 2_000;
    }

    private boolean putAsh(String type) {
        Item ashItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(
                "hbm",
                "powder_ash." + type
        ));
        // An id with no registered item resolves to air here, so no ash is made and the caller
        // keeps its counter.
        if (ashItem == Items.AIR) return false;
        ItemStack ash = new ItemStack(ashItem);
        ItemStack slot = items.get(3);
        if (slot.isEmpty()) {
            items.set(3, ash);
            return true;
        }
        // Ash stacks one at a time up to the item's stack limit, and a full slot or one holding a
        // different item refuses it.
        if (ItemStack.isSameItemSameComponents(slot, ash) && slot.getCount() < slot.getMaxStackSize()) {
            slot.grow(1);
            return true;
        }
        return false;
    }

    private RecipeHolder<?> recipe(Level level) {
        // An empty input yields no recipe, so canSmelt stays false.
        if (items.get(0).isEmpty()) return null;
        return level.getRecipeManager()
                .getRecipeFor(
                        RecipeType.SMELTING,
                        new SingleRecipeInput(items.get(0)),
                        level
                )
                .orElse(null);
    }

    private ItemStack result(RecipeHolder<?> recipe, Level level) {
        // Smelting recipes are cooking recipes, so the cast holds for whatever recipe() returns.
        return ((AbstractCookingRecipe) (Object) recipe.value())
                .assemble(new SingleRecipeInput(items.get(0)), level.registryAccess());
    }

    private boolean canOutput(RecipeHolder<?> recipe, Level level) {
        ItemStack result = result(recipe, level);
        ItemStack slot = items.get(2);
        // The result must be non-empty, and the output slot must be empty or hold the same item
        // with room for the whole result. For example, 63 of an item with a stack limit of 64
        // accepts a result of 1 but not 2.
        return !result.isEmpty()
                && (slot.isEmpty()
                || ItemStack.isSameItemSameComponents(slot, result)
                && slot.getCount() + result.getCount() <= slot.getMaxStackSize());
    }

    private void finish(RecipeHolder<?> recipe, Level level) {
        ItemStack result = result(recipe, level);
        if (items.get(2).isEmpty()) {
            // A copy is stored, so the output slot holds its own stack rather than the assembled
            // one.
            items.set(2, result.copy());
        } else {
            items.get(2).grow(result.getCount());
        }
        // Each finished smelt uses exactly one input item, whatever the result count.
        items.get(0).shrink(1);
    }

    public ContainerData data() {
        return new ContainerData() {
            @Override
            public int get(int index) {
                // Index 0 is burn, index 1 is maxBurn, and any other index is progress.
                return index == 0
                        ? burn
                        : index == 1
                        ? maxBurn
                        : progress;
            }

            @Override
            public void set(int index, int value) {
                // Server-authoritative progress data.
            }

            @Override
            public int getCount() {
                // Matches the three-value data store the menu's client constructor creates.
                return 3;
            }
        };
    }

    @Override
    public int getContainerSize() {
        return 4;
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
    public ItemStack removeItem(int slot, int count) {
        return ContainerHelper.removeItem(items, slot, count);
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
        // 64 is 8 squared, so the menu stops being valid once the player is more than eight blocks
        // from the block's centre.
        return level != null
                && player.distanceToSqr(worldPosition.getCenter()) <= 64.0D;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.hbm.furnaceBrick");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new HbmLegacyBrickFurnaceMenu(containerId, inventory, this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Missing tags read as 0 and negative values are raised to 0. Progress is held below 200,
        // so a loaded smelt never starts out already complete.
        burn = Math.max(0, tag.getInt("Burn"));
        maxBurn = Math.max(0, tag.getInt("MaxBurn"));
        progress = Math.clamp(tag.getInt("Progress"), 0, 199);
        ashWood = Math.max(0, tag.getInt("AshWood"));
        ashCoal = Math.max(0, tag.getInt("AshCoal"));
        ashMisc = Math.max(0, tag.getInt("AshMisc"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("Burn", burn);
        tag.putInt("MaxBurn", maxBurn);
        tag.putInt("Progress", progress);
        tag.putInt("AshWood", ashWood);
        tag.putInt("AshCoal", ashCoal);
        tag.putInt("AshMisc", ashMisc);
    }
}
