// Stand-in for AE2: appeng.parts.networking.EnergyAcceptorPart, which no registry serves. Only what the mod calls.
package appeng.parts.networking;

public class EnergyAcceptorPart {}
