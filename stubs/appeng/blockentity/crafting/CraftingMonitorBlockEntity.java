// Stand-in for AE2: appeng.blockentity.crafting.CraftingMonitorBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.crafting;

public class CraftingMonitorBlockEntity {}
