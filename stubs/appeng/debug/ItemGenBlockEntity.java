// Stand-in for AE2: appeng.debug.ItemGenBlockEntity, which no registry serves. Only what the mod calls.
package appeng.debug;

public class ItemGenBlockEntity {}
