// Stand-in for AE2: appeng.me.cells.BasicCellInventory, which no registry serves. Only what the mod calls.
package appeng.me.cells;

public class BasicCellInventory {}
