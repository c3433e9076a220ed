// Stand-in for AE2: appeng.me.cluster.implementations.CraftingCPUCluster, which no registry serves. Only what the mod calls.
package appeng.me.cluster.implementations;

public class CraftingCPUCluster {}
