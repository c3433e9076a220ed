// Stand-in for AE2: appeng.parts.CableBusContainer, which no registry serves. Only what the mod calls.
package appeng.parts;

public class CableBusContainer {}
