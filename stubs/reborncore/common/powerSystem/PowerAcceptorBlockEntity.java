// Stand-in for reborncore.common (another mod): reborncore.common.powerSystem.PowerAcceptorBlockEntity, which no registry serves. Only what the mod calls.
package reborncore.common.powerSystem;

public class PowerAcceptorBlockEntity {}
