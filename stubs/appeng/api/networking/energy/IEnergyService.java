// Stand-in for AE2: appeng.api.networking.energy.IEnergyService, which no registry serves. Only what the mod calls.
package appeng.api.networking.energy;

/** A network's shared energy store. */
public interface IEnergyService {}
