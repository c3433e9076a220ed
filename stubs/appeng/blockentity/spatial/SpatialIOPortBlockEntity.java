// Stand-in for AE2: appeng.blockentity.spatial.SpatialIOPortBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.spatial;

public class SpatialIOPortBlockEntity {}
