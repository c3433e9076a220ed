// Stand-in for WTHIT: mcp.mobius.waila.api.IDataProvider, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

/** Sends data about a {@code T} from the server. */
public interface IDataProvider<T> {
    void appendData(IDataWriter data, IServerAccessor<T> accessor, IPluginConfig config);
}
