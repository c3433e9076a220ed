// Stand-in for WTHIT: mcp.mobius.waila.api.IDataProvider, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

public interface IDataProvider<T> {}
