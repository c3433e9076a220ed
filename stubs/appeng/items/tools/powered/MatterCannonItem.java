// Stand-in for AE2: appeng.items.tools.powered.MatterCannonItem, which no registry serves. Only what the mod calls.
package appeng.items.tools.powered;

public class MatterCannonItem {}
