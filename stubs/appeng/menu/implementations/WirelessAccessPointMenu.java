// Stand-in for AE2: appeng.menu.implementations.WirelessAccessPointMenu, which no registry serves. Only what the mod calls.
package appeng.menu.implementations;

public class WirelessAccessPointMenu {}
