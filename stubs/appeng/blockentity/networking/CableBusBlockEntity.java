// Stand-in for AE2: appeng.blockentity.networking.CableBusBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.networking;

public class CableBusBlockEntity {}
