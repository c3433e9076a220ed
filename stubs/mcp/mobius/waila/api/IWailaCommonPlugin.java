// Stand-in for WTHIT: mcp.mobius.waila.api.IWailaCommonPlugin, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

/** A plugin's common half: registers data types and the server-side data providers. */
public interface IWailaCommonPlugin {
    void register(ICommonRegistrar registrar);
}
