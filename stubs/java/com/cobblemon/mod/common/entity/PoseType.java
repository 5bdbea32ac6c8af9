// Stand-in for Cobblemon's PoseType: the pose a model is drawn in; the mod uses PROFILE.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    PROFILE
}
