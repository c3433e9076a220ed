// Stand-in for WTHIT: mcp.mobius.waila.api.IData, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

import net.minecraft.resources.Identifier;

/** A piece of data the server sends for the looked-at target. */
public interface IData {
    Type<? extends IData> type();

    static <D extends IData> Type<D> createType(Identifier id) {
        return new Type<>(id);
    }

    /** The id a kind of data is sent and looked up by. */
    record Type<D extends IData>(Identifier id) {}
}
