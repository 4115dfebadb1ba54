// Stand-in for the ad SDK's platform names: only the one that the Unity plug-in passes.
package net.belvevo.internal.common;

public enum Platform {
    UNITY
}
