// Stand-in for AE2: appeng.blockentity.storage.SkyStoneChestBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.storage;

public class SkyStoneChestBlockEntity {}
