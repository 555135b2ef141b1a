/*
 * Holds a wallet month header row, a single text view.
 */
package app.wallet

import androidx.recyclerview.widget.RecyclerView
import bindings.ItemBinding

class DateHeaderViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)
