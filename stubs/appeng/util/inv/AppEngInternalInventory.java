// Stand-in for AE2: appeng.util.inv.AppEngInternalInventory, which no registry serves. Only what the mod calls.
package appeng.util.inv;

public class AppEngInternalInventory {}
