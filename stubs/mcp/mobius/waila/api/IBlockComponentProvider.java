// Stand-in for WTHIT: mcp.mobius.waila.api.IBlockComponentProvider, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

public interface IBlockComponentProvider {}
