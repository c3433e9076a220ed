// Stand-in for AE2: appeng.crafting.execution.CraftingCpuLogic, which no registry serves. Only what the mod calls.
package appeng.crafting.execution;

public class CraftingCpuLogic {}
