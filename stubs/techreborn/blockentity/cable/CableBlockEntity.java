// Stand-in for techreborn.blockentity (another mod): techreborn.blockentity.cable.CableBlockEntity, which no registry serves. Only what the mod calls.
package techreborn.blockentity.cable;

public class CableBlockEntity {}
