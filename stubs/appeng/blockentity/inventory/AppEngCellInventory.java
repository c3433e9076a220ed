// Stand-in for AE2: appeng.blockentity.inventory.AppEngCellInventory, which no registry serves. Only what the mod calls.
package appeng.blockentity.inventory;

public class AppEngCellInventory {}
