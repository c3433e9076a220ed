// Stand-in for WTHIT: mcp.mobius.waila.api.IServerAccessor, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

/** The server-side target of a data request. */
public interface IServerAccessor<T> {
    T getTarget();
}
