// Stand-in for CC: Tweaked: dan200.computercraft.api.peripheral.IComputerAccess, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.peripheral;

public class IComputerAccess {}
