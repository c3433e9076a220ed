// Stand-in for AE2: appeng.blockentity.crafting.CraftingBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.crafting;

public class CraftingBlockEntity {}
