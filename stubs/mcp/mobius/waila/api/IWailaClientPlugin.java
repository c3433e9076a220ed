// Stand-in for WTHIT: mcp.mobius.waila.api.IWailaClientPlugin, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

public interface IWailaClientPlugin {}
