// Stand-in for AE2: appeng.me.service.EnergyOverlayGrid, which no registry serves. Only what the mod calls.
package appeng.me.service;

public class EnergyOverlayGrid {}
