// Stand-in for AE2: appeng.api.config.Setting, which no registry serves. Only what the mod calls.
package appeng.api.config;

/** A configurable setting of a machine, by name. */
public final class Setting<T> {
    private final String name;

    public Setting(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
