// Stand-in for team.reborn (another mod): team.reborn.energy.api.EnergyStorage, which no registry serves. Only what the mod calls.
package team.reborn.energy.api;

/** Energy held by a block, item or entity (Team Reborn Energy). */
public interface EnergyStorage {}
