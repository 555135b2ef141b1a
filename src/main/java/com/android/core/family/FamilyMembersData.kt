/*
 * Result of fetchMembers: the member list plus the group's maxSize.
 */
package com.android.core.family

data class FamilyMembersData(val members: List<FamilyMember>, val maxSize: Int)
