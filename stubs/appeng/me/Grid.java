// Stand-in for AE2: appeng.me.Grid, which no registry serves. Only what the mod calls.
package appeng.me;

import appeng.api.networking.IGrid;
import appeng.api.networking.energy.IEnergyService;
import appeng.me.service.EnergyService;

/** A network; its nodes share one energy service. */
public class Grid implements IGrid {
    private final EnergyService energy = new EnergyService();

    @Override
    public IEnergyService getEnergyService() {
        return energy;
    }
}
