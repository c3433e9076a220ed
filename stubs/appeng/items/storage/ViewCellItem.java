// Stand-in for AE2: appeng.items.storage.ViewCellItem, which no registry serves. Only what the mod calls.
package appeng.items.storage;

public class ViewCellItem {}
