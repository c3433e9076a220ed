// Stand-in for AE2: appeng.helpers.InterfaceLogic, which no registry serves. Only what the mod calls.
package appeng.helpers;

public class InterfaceLogic {}
