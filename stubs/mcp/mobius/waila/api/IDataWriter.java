// Stand-in for WTHIT: mcp.mobius.waila.api.IDataWriter, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

public class IDataWriter {}
