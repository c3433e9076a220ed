// Stand-in for Iris: net.irisshaders.iris.Iris, which no registry serves. Only what the mod calls.
package net.irisshaders.iris;

public class Iris {}
