// Stand-in for AE2: appeng.me.service.EnergyService, which no registry serves. Only what the mod calls.
package appeng.me.service;

import appeng.api.networking.energy.IEnergyService;

/** A network's energy service. */
public class EnergyService implements IEnergyService {}
