// Stand-in for com.moulberry (another mod): com.moulberry.axiom.utils.IntMatrix, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.utils;

public class IntMatrix {}
