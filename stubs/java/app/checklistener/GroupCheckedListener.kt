// Stand-in for Material 1.6+'s check listener that a selection group sets on each chip (not in the
// Material 1.4 this build links): it holds its group.
package app.checklistener

class GroupCheckedListener(val group: Any)
