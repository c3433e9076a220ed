// Stand-in for AE2: appeng.blockentity.grid.AENetworkedPoweredBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.grid;

public class AENetworkedPoweredBlockEntity {}
