/*
 * Immutable value holding a role's id, display name and avatar.
 */
package com.talrivan.newaction.im

data class InRoleExtra(
    val roleId: String,
    val roleName: String,
    val roleAvatar: String,
)
