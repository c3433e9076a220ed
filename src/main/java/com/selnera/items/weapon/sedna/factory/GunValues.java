/*
 * Gives one static entry point, initDefaults, that calls initConfig on twenty-four gun factory
 * classes one after another, in alphabetical order of class name. The class holds no state, and
 * its private constructor keeps it from being instantiated. Nothing here guards against a second
 * call, so every call to initDefaults runs each initConfig again.
 */
package com.selnera.items.weapon.sedna.factory;

public final class GunValues {

    private GunValues() {
    }

    /** Initializes the configs of every gun factory. */
    public static void initDefaults() {
        XFactory10ga.initConfig();
        XFactory12ga.initConfig();
        XFactory22lr.initConfig();
        XFactory357.initConfig();
        XFactory35800.initConfig();
        XFactory40mm.initConfig();
        XFactory44.initConfig();
        XFactory45.initConfig();
        XFactory50.initConfig();
        XFactory556mm.initConfig();
        XFactory75Bolt.initConfig();
        XFactory762mm.initConfig();
        XFactory9mm.initConfig();
        XFactoryAccelerator.initConfig();
        XFactoryBlackPowder.initConfig();
        XFactoryCatapult.initConfig();
        XFactoryDrill.initConfig();
        XFactoryEnergy.initConfig();
        XFactoryFlamer.initConfig();
        XFactoryFolly.initConfig();
        XFactoryPA.initConfig();
        XFactoryRocket.initConfig();
        XFactoryTool.initConfig();
        XFactoryTurret.initConfig();
    }
}
