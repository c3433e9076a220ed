// Stand-in for AE2: appeng.crafting.inv.ListCraftingInventory, which no registry serves. Only what the mod calls.
package appeng.crafting.inv;

public class ListCraftingInventory {}
