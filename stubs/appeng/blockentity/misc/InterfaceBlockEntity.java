// Stand-in for AE2: appeng.blockentity.misc.InterfaceBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.misc;

public class InterfaceBlockEntity {}
