// Stand-in for WTHIT: mcp.mobius.waila.api.IDataReader, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

/** The data the server sent for the target, by type. */
public interface IDataReader {
    /** The data of that type, or null when none was sent. */
    <D extends IData> D get(IData.Type<D> type);
}
