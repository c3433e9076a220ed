// Stand-in for WTHIT: mcp.mobius.waila.api.ITooltip, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

public class ITooltip {}
