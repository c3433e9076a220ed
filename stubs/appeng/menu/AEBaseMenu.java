// Stand-in for AE2: appeng.menu.AEBaseMenu, which no registry serves. Only what the mod calls.
package appeng.menu;

public class AEBaseMenu {}
