// Stand-in for team.reborn (another mod): team.reborn.energy.api.EnergyStorage, which no registry serves. Only what the mod calls.
package team.reborn.energy.api;

public class EnergyStorage {}
