// Stand-in for techreborn.blockentity (another mod): techreborn.blockentity.storage.item.StorageUnitBaseBlockEntity, which no registry serves. Only what the mod calls.
package techreborn.blockentity.storage.item;

public class StorageUnitBaseBlockEntity {}
