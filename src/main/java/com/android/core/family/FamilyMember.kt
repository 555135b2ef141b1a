/*
 * Holds one family member's avatar number and leader flag.
 */
package com.android.core.family

data class FamilyMember(val avatar: Int, val isLeader: Boolean = false)
