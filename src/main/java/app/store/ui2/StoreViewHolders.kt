/*
 * Row holders for the store lists and the wallpaper grid: each keeps its adapter and binding and
 * gives RecyclerView the binding's root as the item view.
 */
package app.store.ui2

import androidx.recyclerview.widget.RecyclerView
import app.store.databinding.ActivityBindEmailBinding
import app.store.databinding.EcoCardBinding
import app.store.databinding.MyItemBinding

class MyItemViewHolder(val adapter: StoreListAdapter, val binding: MyItemBinding) :
    RecyclerView.ViewHolder(binding.root)

/**
 * Built on the same MyItemBinding type as MyItemViewHolder.
 */
class OrderViewHolder(val adapter: StoreListAdapter, val binding: MyItemBinding) :
    RecyclerView.ViewHolder(binding.root)

class StoreProductViewHolder(val adapter: StoreListAdapter, val binding: ActivityBindEmailBinding) :
    RecyclerView.ViewHolder(binding.root)

class WallpaperViewHolder(val adapter: WallpaperAdapter, val binding: EcoCardBinding) :
    RecyclerView.ViewHolder(binding.root)
