// Stand-in for Axiom: com.moulberry.axiom.restrictions.AxiomPermission, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.restrictions;

/** What a server lets an Axiom user do. */
public enum AxiomPermission {
    BUILD,
    BUILD_NBT
}
