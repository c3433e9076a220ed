// Stand-in for techreborn.blockentity (another mod): techreborn.blockentity.storage.energy.EnergyStorageBlockEntity, which no registry serves. Only what the mod calls.
package techreborn.blockentity.storage.energy;

public class EnergyStorageBlockEntity {}
