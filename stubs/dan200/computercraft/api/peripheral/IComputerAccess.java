// Stand-in for CC: Tweaked: dan200.computercraft.api.peripheral.IComputerAccess, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.peripheral;

/** The computer a peripheral is attached to. */
public interface IComputerAccess {
    /** The peripheral attached to this computer under that name (a side or a network name), or null. */
    IPeripheral getAvailablePeripheral(String name);
}
