// Stand-in for WTHIT: mcp.mobius.waila.api.IWailaClientPlugin, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

/** A plugin's client half: registers the tooltip component providers. */
public interface IWailaClientPlugin {
    void register(IClientRegistrar registrar);
}
