// Stand-in for AE2: appeng.helpers.externalstorage.GenericStackInv, which no registry serves. Only what the mod calls.
package appeng.helpers.externalstorage;

public class GenericStackInv {
    public static class Mode {}
}
