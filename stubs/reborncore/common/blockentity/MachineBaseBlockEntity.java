// Stand-in for reborncore.common (another mod): reborncore.common.blockentity.MachineBaseBlockEntity, which no registry serves. Only what the mod calls.
package reborncore.common.blockentity;

public class MachineBaseBlockEntity {}
