// Stand-in for AE2: appeng.helpers.InterfaceLogicHost, which no registry serves. Only what the mod calls.
package appeng.helpers;

/** A block or part that is an ME interface. */
public interface InterfaceLogicHost {
    InterfaceLogic getInterfaceLogic();
}
