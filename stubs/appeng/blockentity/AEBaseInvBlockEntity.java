// Stand-in for AE2: appeng.blockentity.AEBaseInvBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity;

public class AEBaseInvBlockEntity {}
