// Stand-in for AE2: appeng.me.service.EnergyService, which no registry serves. Only what the mod calls.
package appeng.me.service;

public class EnergyService {}
