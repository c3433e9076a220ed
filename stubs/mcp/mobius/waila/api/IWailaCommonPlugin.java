// Stand-in for WTHIT: mcp.mobius.waila.api.IWailaCommonPlugin, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

public interface IWailaCommonPlugin {}
