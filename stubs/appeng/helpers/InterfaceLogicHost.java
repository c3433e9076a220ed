// Stand-in for AE2: appeng.helpers.InterfaceLogicHost, which no registry serves. Only what the mod calls.
package appeng.helpers;

public class InterfaceLogicHost {}
