// Stand-in for com.moulberry (another mod): com.moulberry.axiom.AxiomClient, which no registry serves. Only what the mod calls.
package com.moulberry.axiom;

public class AxiomClient {}
