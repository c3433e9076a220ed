// Stand-in for AE2: appeng.parts.automation.FormationPlanePart, which no registry serves. Only what the mod calls.
package appeng.parts.automation;

public class FormationPlanePart {}
