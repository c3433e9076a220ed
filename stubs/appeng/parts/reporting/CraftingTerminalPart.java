// Stand-in for AE2: appeng.parts.reporting.CraftingTerminalPart, which no registry serves. Only what the mod calls.
package appeng.parts.reporting;

public class CraftingTerminalPart {}
