// Stand-in for AE2: appeng.api.networking.IGrid, which no registry serves. Only what the mod calls.
package appeng.api.networking;

import appeng.api.networking.energy.IEnergyService;

/** A network of connected nodes and the services it runs. */
public interface IGrid {
    IEnergyService getEnergyService();
}
