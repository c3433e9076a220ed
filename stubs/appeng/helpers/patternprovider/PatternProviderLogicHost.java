// Stand-in for AE2: appeng.helpers.patternprovider.PatternProviderLogicHost, which no registry serves. Only what the mod calls.
package appeng.helpers.patternprovider;

/** A block or part that is a pattern provider. */
public interface PatternProviderLogicHost {
    PatternProviderLogic getLogic();

    /** Marks the host to be saved. */
    void saveChanges();
}
