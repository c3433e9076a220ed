// Stand-in for AE2: appeng.parts.automation.StorageLevelEmitterPart, which no registry serves. Only what the mod calls.
package appeng.parts.automation;

public class StorageLevelEmitterPart {}
