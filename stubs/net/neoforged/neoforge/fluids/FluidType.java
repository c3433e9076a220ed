// Stand-in for NeoForge: net.neoforged.neoforge.fluids.FluidType, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.fluids;

/** The properties NeoForge attaches to a kind of fluid. */
public class FluidType {
    private final String descriptionId;
    private final int temperature;
    private final int density;
    private final int viscosity;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.temperature = properties.temperature;
        this.density = properties.density;
        this.viscosity = properties.viscosity;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** In kelvin. */
    public int getTemperature() {
        return temperature;
    }

    public int getDensity() {
        return density;
    }

    public int getViscosity() {
        return viscosity;
    }

    public static final class Properties {
        /**
         * Without a call to descriptionId(...), this stub keeps a fixed id for every fluid type,
         * unlike NeoForge, which builds the id from the type's registry name.
         */
        private String descriptionId = "fluid_type.unknown";
        private int temperature = 300;
        private int density = 1000;
        private int viscosity = 1000;

        private Properties() {}

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }
    }
}
