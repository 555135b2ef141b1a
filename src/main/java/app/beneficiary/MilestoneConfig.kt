/*
 * One invite milestone: its id, required invites, coin reward and title.
 */
package app.beneficiary

data class MilestoneConfig(val id: Int, val requiredInvites: Int, val coinReward: Int, val title: String)
