// Stand-in for AE2: appeng.items.tools.powered.ColorApplicatorItem, which no registry serves. Only what the mod calls.
package appeng.items.tools.powered;

public class ColorApplicatorItem {}
