// Stand-in for AE2: appeng.api.inventories.EmptyInternalInventory, which no registry serves. Only what the mod calls.
package appeng.api.inventories;

public class EmptyInternalInventory {}
