/*
 * Runs a two-slot anvil whose result slot is rebuilt from HbmAnvilRecipes every time the inputs
 * change. It also runs tier-filtered HbmAnvilConstruction recipes when the screen sends a button
 * id. The input listener calls update, which puts a copy of the matched output in the result slot.
 * Taking the result removes the matched counts from both inputs. Slot indices are fixed: 0 and 1
 * are inputs, 2 is the result, 3–29 are the main inventory and 30–38 are the hotbar, and
 * quickMoveStack depends on that order.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class HbmAnvilMenu extends AbstractContainerMenu {
    private final SimpleContainer input = new SimpleContainer(2);
    private final ResultContainer output = new ResultContainer();
    /**
     * Gates both recipe sets: it is passed to HbmAnvilRecipes.find and compared against each
     * construction recipe's tier.
     */
    private final int tier;

    /**
     * Tier defaults to 1, so only recipes needing tier 1 or lower are offered.
     */
    public HbmAnvilMenu(int containerId, Inventory inventory) { this(containerId, inventory, 1); }

    public HbmAnvilMenu(int containerId, Inventory inventory, int tier) {
        super(HbmMenus.ANVIL.get(), containerId);
        this.tier = tier;
        addSlot(new Slot(input, 0, 17, 27));
        addSlot(new Slot(input, 1, 53, 27));
        // Players cannot place into the result slot; only update fills it.
        addSlot(new Slot(output, 0, 89, 27) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                // The match is recomputed at take time rather than stored, so the counts removed
                // are the ones the current inputs satisfy.
                HbmAnvilRecipes.Match match = match();
                if (match != null) {
                    input.removeItem(0, match.leftCount());
                    input.removeItem(1, match.rightCount());
                    // Refreshes the result from what is left, since leftover items may still cover
                    // another craft.
                    update();
                }
                super.onTake(player, stack);
            }
        });
        // Covers inventory indices 9–35; for example, row 1, column 0 maps to index 18, drawn at y
        // 158.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 140 + row * 18));
            }
        }
        // Hotbar indices 0–8 sit in one row at y 198, below the main grid.
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, 198));
        }
        // The listener keeps the result in step with later input changes, and the explicit update
        // sets the initial state.
        input.addListener(container -> update());
        update();
    }

    public int tier() { return tier; }

    /**
     * The screen sends indices into this filtered list as button ids, so client and server must
     * build the same list for the same tier.
     */
    public List<HbmAnvilConstruction.Recipe> construction() {
        return HbmAnvilConstruction.recipes().stream().filter(recipe -> recipe.tier() <= tier).toList();
    }

    private HbmAnvilRecipes.Match match() { return HbmAnvilRecipes.find(input.getItem(0), input.getItem(1), tier); }
    /**
     * Copies the output so the result slot does not share the stack held by the Match.
     */
    private void update() { HbmAnvilRecipes.Match match = match(); output.setItem(0, match == null ? ItemStack.EMPTY : match.output().copy()); broadcastChanges(); }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        // A button of 2000+index crafts once and 3000+index crafts up to 64 times; anything below
        // 2000 gives id -1 and is rejected. For example, 3005 means craft-all with id 5.
        boolean all = button >= 3000;
        int id = all ? button - 3000 : button >= 2000 ? button - 2000 : -1;
        List<HbmAnvilConstruction.Recipe> recipes = construction();
        if (id < 0 || id >= recipes.size()) return false;
        boolean crafted = false;
        int attempts = all ? 64 : 1;
        // The loop stops at the first failed craft, so crafted is true if at least one attempt
        // succeeded.
        for (int i = 0; i < attempts && HbmAnvilConstruction.craft(player, recipes.get(id)); i++) crafted = true;
        if (crafted) { player.getInventory().setChanged(); broadcastChanges(); }
        return crafted;
    }

    @Override public boolean stillValid(Player player) { return true; }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the inputs go back to the player on close, because the result is derived from them.
        clearContainer(player, input);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(), original = stack.copy();
        // Shift-clicking the result moves it into player slots 3–38, filling from the end first.
        if (index == 2) {
            if (!moveItemStackTo(stack, 3, 39, true)) return ItemStack.EMPTY;
            slot.onQuickCraft(stack, original);
        }
        else if (index < 2) { if (!moveItemStackTo(stack, 3, 39, true)) return ItemStack.EMPTY; }
        else if (!moveItemStackTo(stack, 0, 2, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        // Returning empty when nothing moved ends the shift-click loop.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        // For the result slot, this onTake consumes the inputs.
        slot.onTake(player, stack);
        return original;
    }
}
