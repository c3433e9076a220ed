/*
 * Contract for an explosion ray that is driven by update, can be cancelled, and reports completion
 * and containment.
 */
package com.selnera.interfaces;

import java.util.UUID;

public interface IExplosionRay {

    void update(int ray);

    void cancel();

    boolean isComplete();

    boolean isContained();

    void setDetonator(UUID uuid);
}
