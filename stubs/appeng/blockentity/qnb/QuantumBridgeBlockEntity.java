// Stand-in for AE2: appeng.blockentity.qnb.QuantumBridgeBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.qnb;

public class QuantumBridgeBlockEntity {}
