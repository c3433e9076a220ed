// Stand-in for Iris: net.irisshaders.iris.api.v0.IrisApi, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.api.v0;

public class IrisApi {}
