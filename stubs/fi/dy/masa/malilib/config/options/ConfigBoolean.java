// Stand-in for Malilib: fi.dy.masa.malilib.config.options.ConfigBoolean, which no registry serves. Only what the mod calls.
package fi.dy.masa.malilib.config.options;

/** A named on/off option. */
public final class ConfigBoolean {
    private final String name;
    private volatile boolean value;

    public ConfigBoolean(String name, boolean defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }

    public boolean getBooleanValue() {
        return value;
    }

    public void setBooleanValue(boolean value) {
        this.value = value;
    }
}
