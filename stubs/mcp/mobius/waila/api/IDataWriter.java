// Stand-in for WTHIT: mcp.mobius.waila.api.IDataWriter, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

import java.util.function.Consumer;

/** Where a data provider puts the data it sends. */
public interface IDataWriter {
    /** Data of a shared type, filled in by the consumer unless a higher-priority provider already did. */
    <D extends IData> void add(IData.Type<D> type, Consumer<Result<D>> consumer);

    void addImmediate(IData data);

    /** Takes the data of one shared type. */
    interface Result<D extends IData> {
        void add(D data);
    }
}
