// Stand-in for AE2: appeng.parts.networking.EnergyAcceptorPart, which no registry serves. Only what the mod calls.
package appeng.parts.networking;

import appeng.api.networking.IManagedGridNode;
import appeng.api.parts.IPart;
import appeng.me.ManagedGridNode;

/** The cable-part form of the energy acceptor. */
public class EnergyAcceptorPart implements IPart {
    private final ManagedGridNode mainNode = new ManagedGridNode();

    public IManagedGridNode getMainNode() {
        return mainNode;
    }
}
