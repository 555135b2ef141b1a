package app.family

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemFamilyMemberBinding

/** A family member row, or an open slot, of the member list. */
class FamilyMemberHolder(val binding: ItemFamilyMemberBinding) : RecyclerView.ViewHolder(binding.root)
