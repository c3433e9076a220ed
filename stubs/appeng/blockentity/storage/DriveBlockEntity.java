// Stand-in for AE2: appeng.blockentity.storage.DriveBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.storage;

public class DriveBlockEntity {}
