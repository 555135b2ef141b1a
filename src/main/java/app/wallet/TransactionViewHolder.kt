/*
 * Holds a wallet transaction row together with its adapter and binding.
 */
package app.wallet

import androidx.recyclerview.widget.RecyclerView
import layouts.ActivityBinding

class TransactionViewHolder(val adapter: TransactionAdapter, val binding: ActivityBinding) : RecyclerView.ViewHolder(binding.root)
