// Stand-in for AE2: appeng.menu.slot.AppEngSlot, which no registry serves. Only what the mod calls.
package appeng.menu.slot;

public class AppEngSlot {}
