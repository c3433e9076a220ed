// Stand-in for WTHIT: mcp.mobius.waila.api.ITargetRedirector, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

public class ITargetRedirector {}
