/*
 * Holds the groundwater pump settings as mutable static fields and exposes them through CONFIG
 * under the name "waterpump". readIfPresent updates each field via IConfigurableMachine.grab,
 * passing the field's current value as the fallback. writeConfig writes the same four keys with
 * the same "I:" prefixed names. As a result, a config that was written out reads back into the
 * same fields.
 */
package com.selnera.tileentity.machine;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.selnera.tileentity.IConfigurableMachine;

import java.io.IOException;

/** Shared config values for the groundwater pumps. */
public final class GroundwaterPumps {

    private GroundwaterPumps() {}

    /**
     * These are the defaults, and they hold until readIfPresent assigns new values.
     */
    public static int groundHeight = 70;
    public static int groundDepth = 4;
    public static int steamSpeed = 1000;
    public static int electricSpeed = 10000;

    public static final IConfigurableMachine CONFIG = new IConfigurableMachine() {

        public String getConfigName() { return "waterpump"; }

        public void readIfPresent(JsonObject obj) {

            // Key strings must match those in writeConfig exactly, or a saved value would not be
            // read back.
            groundHeight = IConfigurableMachine.grab(obj, "I:groundHeight", groundHeight);
            groundDepth = IConfigurableMachine.grab(obj, "I:groundDepth", groundDepth);

            steamSpeed = IConfigurableMachine.grab(obj, "I:steamSpeed", steamSpeed);
            electricSpeed = IConfigurableMachine.grab(obj, "I:electricSpeed", electricSpeed);
        }

        public void writeConfig(JsonWriter writer) throws IOException {

            writer.name("I:groundHeight").value(groundHeight);
            writer.name("I:groundDepth").value(groundDepth);

            writer.name("I:steamSpeed").value(steamSpeed);
            writer.name("I:electricSpeed").value(electricSpeed);
        }
    };
}
