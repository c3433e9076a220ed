// Stand-in for AE2: appeng.items.tools.NetworkToolItem, which no registry serves. Only what the mod calls.
package appeng.items.tools;

public class NetworkToolItem {}
