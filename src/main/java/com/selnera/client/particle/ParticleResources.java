/*
 * Sets up every shared particle instance type and model by calling each visual's initialization
 * hook in turn, beginning with the instance types and common models.
 */
package com.selnera.client.particle;

import com.selnera.particle.HazeVisual;

/**
 * All particle rendering resources: the shared instance types and models.
 */
public final class ParticleResources {

    /**
     * The class holds only static setup, so it is never instantiated.
     */
    private ParticleResources() {}

    public static void initialize() {
        InstanceParticle.initTypes();
        ParticleModels.initModels();
        ContrailVisual.initModels();
        RadiationFogVisual.initModels();
        RocketFlameVisual.initModels();
        AmatFlashVisual.initModels();
        CasingSmokeVisual.initModels();
        HazeVisual.initModels();
    }
}
