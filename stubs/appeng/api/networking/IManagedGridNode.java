// Stand-in for AE2: appeng.api.networking.IManagedGridNode, which no registry serves. Only what the mod calls.
package appeng.api.networking;

/** A host's node in a network. */
public interface IManagedGridNode {
    /** The network the node is in, or null while it is in none. */
    IGrid getGrid();
}
