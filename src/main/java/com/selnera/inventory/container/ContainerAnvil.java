/*
 * Runs the smithing anvil menu, with two input slots, one result slot and then the player
 * inventory. The result slot holds a preview from the first recipe in registry order whose tier
 * fits this anvil and that matches the inputs at the current game tick. Any edit to the inputs
 * recomputes the preview through the input container's setChanged hook. Taking the result checks
 * the chosen recipe again, removes that recipe's consumed amounts from each input and then
 * recomputes once. broadcastChanges also recomputes once the recipe's expiry tick has passed.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.NTMAnvil;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.recipes.anvil.AnvilSmithingRecipe;
import com.selnera.inventory.recipes.anvil.AnvilSmithingRecipes;
import com.selnera.inventory.slot.SlotRecipeOutput;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Server menu for the smithing anvil.
 *
 * <p>Two input slots feed a preview result slot. The inputs are only consumed
 * once the result has been taken.</p>
 */
public class ContainerAnvil extends NtmContainerMenu {

    private static final int INPUT_COUNT = 2;
    private static final int RESULT_SLOT = INPUT_COUNT;
    /**
     * Slots 0 and 1 are inputs, slot 2 is the result, and player slots start at 3.
     */
    private static final int PLAYER_START = RESULT_SLOT + 1;

    /** Anvil tier; recipes above it are ignored. */
    public final int tier;

    private final Inventory playerInventory;
    private final SimpleContainer inputs = new SimpleContainer(INPUT_COUNT) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Suppressed while inputs are being removed in bulk, so the preview is not rebuilt
            // from half-consumed inputs; callers refresh once afterwards.
            if (!consumingInputs) {
                refreshPreview();
            }
        }
    };
    private final SimpleContainer result = new SimpleContainer(1);

    /**
     * Null when no recipe matched; the result slot is then empty.
     */
    private @Nullable AnvilSmithingRecipe selectedRecipe;
    private boolean mirrored;
    private boolean consumingInputs;
    /**
     * Game tick at which the preview goes stale; Long.MAX_VALUE means no recipe is selected.
     */
    private long expiration = Long.MAX_VALUE;

    /** Opened at an anvil block, whose tier it takes. */
    public ContainerAnvil(int id, Inventory inv, BlockPos pos) {
        // A block that is not an NTMAnvil yields tier 0.
        this(id, inv, inv.player.level().getBlockState(pos).getBlock() instanceof NTMAnvil anvil ? anvil.tier : 0);
    }

    public ContainerAnvil(int id, Inventory inv, int tier) {
        super(ModMenus.ANVIL.get(), id, null);
        this.playerInventory = inv;
        this.tier = tier;

        addSlot(new Slot(inputs, 0, 17, 27));
        addSlot(new Slot(inputs, 1, 53, 27));
        addSlot(new SlotRecipeOutput(inv.player, result, 0, 89, 27) {
            @Override
            public boolean mayPickup(Player player) {
                // Shift-clicks and normal pickups both check the recipe again through this before
                // the item can leave.
                return prepareResultTake();
            }

            @Override
            public void onTake(Player player, ItemStack taken) {
                super.onTake(player, taken);
                consumeSelectedRecipe();
            }
        });
        addStandardInventorySlots(inv, 8, 140);
    }

    private void refreshPreview() {
        this.selectedRecipe = null;
        this.mirrored = false;
        this.expiration = Long.MAX_VALUE;
        ItemStack input0 = inputs.getItem(0);
        ItemStack input1 = inputs.getItem(1);
        long tick = playerInventory.player.level().getGameTime();
        for (AnvilSmithingRecipe recipe : AnvilSmithingRecipes.INSTANCE.recipes()) {
            if (recipe.tier > tier) {
                continue;
            }
            int match = recipe.matchesInt(input0, input1, tick);
            if (match < 0) {
                continue;
            }
            selectedRecipe = recipe;
            // A match of 1 marks the mirrored orientation, which later selects how much each input
            // loses.
            mirrored = match == 1;
            expiration = recipe.expiresAt(input0, input1);
            // The output can depend on the tick, so a stale preview is replaced in
            // broadcastChanges.
            result.setItem(0, recipe.getOutput(input0, input1, tick));
            return;
        }
        result.setItem(0, ItemStack.EMPTY);
    }

    private boolean prepareResultTake() {
        AnvilSmithingRecipe recipe = selectedRecipe;
        if (recipe == null) {
            return false;
        }
        ItemStack input0 = inputs.getItem(0);
        ItemStack input1 = inputs.getItem(1);
        long tick = playerInventory.player.level().getGameTime();
        // A recipe that was replaced in the registry, or is above this tier, drops the cached
        // choice and refuses the take.
        if (AnvilSmithingRecipes.INSTANCE.getRecipe(recipe.getInternalName()) != recipe
                || recipe.tier > tier) {
            refreshPreview();
            return false;
        }
        int match = recipe.matchesInt(input0, input1, tick);
        if (match < 0) {
            refreshPreview();
            return false;
        }
        mirrored = match == 1;
        expiration = recipe.expiresAt(input0, input1);
        ItemStack stock = result.getItem(0);
        // Hot outputs get their heat updated in place on the shown stack, so the taken item
        // reflects the current tick.
        if (recipe.kind == AnvilSmithingRecipe.Kind.HOT && !stock.isEmpty()) {
            recipe.updateOutputHeat(stock, input0, input1, tick);
        }
        return !stock.isEmpty();
    }

    private void consumeSelectedRecipe() {
        AnvilSmithingRecipe recipe = selectedRecipe;
        consumingInputs = true;
        try {
            // Uses selectedRecipe and mirrored as left by the prepareResultTake call that allowed
            // this take.
            inputs.removeItem(0, recipe.amountConsumed(0, mirrored));
            inputs.removeItem(1, recipe.amountConsumed(1, mirrored));
        } finally {
            consumingInputs = false;
        }
        refreshPreview();
    }

    @Override
    public void broadcastChanges() {
        // Checked every broadcast, so an expired preview is rebuilt without any input change.
        if (selectedRecipe != null && playerInventory.player.level().getGameTime() >= expiration) {
            refreshPreview();
        }
        super.broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (player.isSpectator()) {
            return ItemStack.EMPTY;
        }
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        // Refuses a shift-click on the result when the recipe is no longer valid.
        if (index == RESULT_SLOT && !slot.mayPickup(player)) {
            return ItemStack.EMPTY;
        }
        ItemStack source = slot.getItem();
        ItemStack original = source.copy();
        boolean changed;
        // Inputs and the result go to the player inventory, filling from the end; player items go
        // into the two inputs.
        if (index < PLAYER_START) {
            changed = moveItemStackTo(source, PLAYER_START, slots.size(), true);
        } else {
            changed = moveItemStackTo(source, 0, INPUT_COUNT, false);
        }
        if (!changed || source.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        if (index == RESULT_SLOT) {
            slot.onQuickCraft(source, original);
        }
        if (source.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // For the result slot this consumes the inputs, so onQuickCraft must run first.
        slot.onTake(player, source);
        return original;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server hands inputs back; the result is cleared rather than returned because it
        // is just a preview.
        if (player.level() instanceof ServerLevel) {
            consumingInputs = true;
            try {
                clearContainer(player, inputs);
            } finally {
                consumingInputs = false;
            }
            result.clearContent();
        }
    }
}
