// Stand-in for com.moulberry (another mod): com.moulberry.axiom.restrictions.AxiomPermission, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.restrictions;

public class AxiomPermission {}
