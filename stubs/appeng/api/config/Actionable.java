// Stand-in for AE2: appeng.api.config.Actionable, which no registry serves. Only what the mod calls.
package appeng.api.config;

/** Whether an operation happens or is only tried. */
public enum Actionable {
    MODULATE,
    SIMULATE
}
