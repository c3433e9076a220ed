// Stand-in for AE2: appeng.me.ManagedGridNode, which no registry serves. Only what the mod calls.
package appeng.me;

import appeng.api.networking.IGrid;
import appeng.api.networking.IManagedGridNode;

/** A host's node; it is in the network it last joined. */
public class ManagedGridNode implements IManagedGridNode {
    private IGrid grid;

    public void join(IGrid grid) {
        this.grid = grid;
    }

    @Override
    public IGrid getGrid() {
        return grid;
    }
}
