// Stand-in for Fabric: net.fabricmc.fabric.api.resource.conditions.v1.ResourceCondition, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.conditions.v1;

/** A condition a data file must meet to be loaded. */
public interface ResourceCondition {
    ResourceConditionType<?> getType();

    boolean test();
}
