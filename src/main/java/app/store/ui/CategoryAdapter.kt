/*
 * Turns the category list into one full-size, two-column wallpaper grid per item. Each grid shows
 * the WallpaperAdapter stored under its category id in the activity's categoryAdapters map, which
 * load jobs also fill, and gets a StoreScrollListener for that id. Binding does nothing, so all
 * content reaches the grid through that shared adapter.
 */
package app.store.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reward.ui.PlainViewHolder
import app.store.ui2.WallpaperAdapter
import com.dallavik.store.StoreActivity
import com.dallavik.store.api.CategoryItem

class CategoryAdapter(
    private val activity: StoreActivity,
    private val categories: List<CategoryItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = categories.size
    /**
     * Position doubles as view type so onCreateViewHolder can index categories by viewType, e.g.
     * position 2 builds the grid for categories[2].
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cat = categories[viewType]
        val catId = cat.category

        // An adapter already stored under this id is reused; a new one is created and stored only
        // when none exists.
        val adapter = activity.categoryAdapters.getOrPut(catId) {
            WallpaperAdapter(StoreClickHandler(activity, 1))
        }

        val rv = RecyclerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clipToPadding = false
            setPadding(
                (12 * activity.resources.displayMetrics.density).toInt(), 0,
                (12 * activity.resources.displayMetrics.density).toInt(), 0
            )
            layoutManager = GridLayoutManager(parent.context, 2)
            this.adapter = adapter
            addOnScrollListener(StoreScrollListener(activity, catId))
        }

        return PlainViewHolder(rv)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
