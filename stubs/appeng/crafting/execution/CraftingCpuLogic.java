// Stand-in for AE2: appeng.crafting.execution.CraftingCpuLogic, which no registry serves. Only what the mod calls.
package appeng.crafting.execution;

import appeng.crafting.inv.ListCraftingInventory;

/** The running job of a crafting CPU and the materials it holds. */
public class CraftingCpuLogic {
    private final ListCraftingInventory inventory = new ListCraftingInventory(what -> {});

    public ListCraftingInventory getInventory() {
        return inventory;
    }
}
