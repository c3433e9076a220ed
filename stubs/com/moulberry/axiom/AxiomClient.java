// Stand-in for Axiom: com.moulberry.axiom.AxiomClient, which no registry serves. Only what the mod calls.
package com.moulberry.axiom;

import com.moulberry.axiom.restrictions.AxiomPermission;

import java.util.EnumSet;
import java.util.Set;

/** Axiom on the client: the permissions the server granted. */
public final class AxiomClient {
    private static final Set<AxiomPermission> PERMISSIONS = EnumSet.noneOf(AxiomPermission.class);

    private AxiomClient() {
    }

    public static synchronized boolean hasPermission(AxiomPermission permission) {
        return PERMISSIONS.contains(permission);
    }

    /** Set when the server sends the player's permissions. */
    public static synchronized void setPermissions(Set<AxiomPermission> permissions) {
        PERMISSIONS.clear();
        PERMISSIONS.addAll(permissions);
    }
}
