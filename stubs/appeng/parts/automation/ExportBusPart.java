// Stand-in for AE2: appeng.parts.automation.ExportBusPart, which no registry serves. Only what the mod calls.
package appeng.parts.automation;

public class ExportBusPart {}
