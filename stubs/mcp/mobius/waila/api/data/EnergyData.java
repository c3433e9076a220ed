// Stand-in for WTHIT: mcp.mobius.waila.api.data.EnergyData, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api.data;

public class EnergyData {}
