package app.family

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemFamilyMemberBinding

/** A cell of the family members grid. */
class FamilyMemberHolder(val binding: ItemFamilyMemberBinding) : RecyclerView.ViewHolder(binding.root)
