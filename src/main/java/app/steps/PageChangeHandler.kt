/*
 * Drives tab indicators, tab text sizes, data loading and event fan-out for several pager screens
 * from one listener class. The integer kind chooses both which branch each callback takes and what
 * type target is cast to, so a mismatched pair fails with a ClassCastException at the first event.
 * Kind 2 holds a list of listeners and forwards each of the three callbacks to them in order.
 * Kinds that a callback's when does not name make that callback do nothing, except onPageSelected,
 * whose else branch handles WalletActivity for every unnamed kind.
 */
package app.steps

import androidx.lifecycle.lifecycleScope
import app.pager.PageChangeListener
import app.pager.adapter.Restorer
import app.store.ui.LoadOrdersPage
import app.tasks.IndexedTask
import com.android.wallet.WalletActivity
import com.dallavik.store.MyOrdersActivity
import com.dallavik.store.StoreActivity
import java.util.ConcurrentModificationException
import kotlinx.coroutines.launch

/**
 * Page change listener whose behaviour depends on [kind]; kind 2 forwards
 * every event to the listeners held in [target].
 */
class PageChangeHandler(

	val target: Any,
	val kind: Int,

	) :
	PageChangeListener() {
	/**
	 * Builds a kind 2 forwarder around an empty list sized for three listeners, so events reach
	 * nobody until listeners are put into target.
	 */
	constructor()
		: this(ArrayList<PageChangeListener>(3), 2)

	/**
	 * Only kinds 1 and 2 react to scroll-state changes.
	 */
	override fun onPageScrollStateChanged(state: Int) {
		when (kind) {

			1 -> {
				val stopper = target as Restorer
				stopper.update(false)
			}

			2 -> {
				// The list is iterated directly, so a listener that adds or removes entries during
				// the loop makes the iterator throw ConcurrentModificationException; this is
				// rethrown as IllegalStateException with the original as cause.
				try {
					for (
						element: PageChangeListener in target as ArrayList<PageChangeListener>
					) {
						element.onPageScrollStateChanged(state)
					}
				} catch (concurrentModificationException: ConcurrentModificationException) {
					throw (IllegalStateException(
						"Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException))
				}
			}

		}
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		when (kind) {

			0 -> {
				target as HealthTabsFragment
				// With fewer than two tabs there is no pair to interpolate between, so nothing
				// moves.
				if (target.tabs.size >= 2) {
					val offset = target.getTabOffset()
					// Each center is shifted by getTabOffset(); kinds 3 and 5 use the raw left
					// edge instead.
					val centers = target.tabs.map { it.left + offset + it.width / 2f }
					val indicatorWidth = target.indicator.width

					if (position < centers.size - 1) {
						// Example: centers 100 and 300, positionOffset 0.25, indicator width 40
						// gives 100 + 200*0.25 - 20 = 130, the indicator's middle a quarter of the
						// way to the next tab.
						target.indicator.translationX = centers[position] + (centers[position + 1] - centers[position]) * positionOffset - indicatorWidth / 2f

						// Text sizes cross-fade over a 4sp range: at offset 0.25 the current tab
						// is 21 and the next 19; at offset 1 they have swapped to 18 and 22.
						target.tabs[position].textSize = 22f - positionOffset * 4f
						target.tabs[position + 1].textSize = 18f + positionOffset * 4f
					} else {

						// The last page has no following tab, so the indicator is pinned under the
						// last center.
						target.indicator.translationX = centers.last() - indicatorWidth / 2f
					}
				}
			}

			2 -> {
				try {
					for (
						element: PageChangeListener in target as ArrayList<PageChangeListener>
					) {
						element.onPageScrolled(position, positionOffset, positionOffsetPixels)
					}
				} catch (concurrentModificationException: ConcurrentModificationException) {
					throw (IllegalStateException(
						"Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException))
				}
			}

			3 -> {
				target as MyOrdersActivity
				// A zero width means the tabs have not been laid out yet, so their centers would
				// all be wrong; this also throws if tabs is empty.
				if (target.tabs[0].width == 0) return

				val centers = target.tabs.map { it.left + it.width / 2f }

				val b = target.binding
				val wi = b.indicator.width
				if (position < centers.size - 1) {
					b.indicator.translationX = centers[position] + (centers[position + 1] - centers[position]) * positionOffset - wi / 2f
				} else {
					b.indicator.translationX = centers.last() - wi / 2f
				}
			}

			5 -> {
				target as WalletActivity

				if (target.tabs[0].width == 0) return

				val centers = target.tabs.map { it.left + it.width / 2f }

				val b = target.binding
				val wi = b.viewIndicator.width
				if (position < centers.size - 1) {
					b.viewIndicator.translationX = centers[position] + (centers[position + 1] - centers[position]) * positionOffset - wi / 2f
					// Sizes move across a 6sp range: at offset 0.5 both tabs are 17.
					target.tabs[position].textSize = 20f - positionOffset * 6f
					target.tabs[position + 1].textSize = 14f + positionOffset * 6f
				} else {
					b.viewIndicator.translationX = centers.last() - wi / 2f
				}

				// Tabs other than the current pair are reset to 14 so that a fast swipe past
				// several pages leaves no tab stuck at an in-between size.
				for ((idx, tv) in target.tabs.withIndex()) {
					if (idx != position && idx != position + 1) {
						tv.textSize = 14f
					}
				}
			}

		}
	}

	override fun onPageSelected(position: Int) {
		when (kind) {

			0 -> {
				target as HealthTabsFragment
				target.updateTabStyles(position)
				// The IndexedTask is posted to the selected tab's view, so it runs later on that
				// view's thread rather than inside this callback.
				target.tabs[position].post(IndexedTask(position, 2, target))
			}

			1 -> {
				val stopper = target as Restorer
				stopper.update(false)
			}

			2 -> {
				try {
					for (
						element: PageChangeListener in target as ArrayList<PageChangeListener>
					) {
						element.onPageSelected(position)
					}
				} catch (concurrentModificationException: ConcurrentModificationException) {
					throw (IllegalStateException(
						"Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException))
				}
			}

			3 -> {
				val a = target as MyOrdersActivity
				a.selectTab(position)
				// Load the second tab's data only once
				if (position == 1 && !a.ordersLoaded && !a.ordersLoading) {
					// The loading flag is set before launching so that selecting tab 1 again while
					// the request runs does not start a second one.
					a.ordersLoading = true
					a.lifecycleScope.launch(block=LoadOrdersPage(1, a))
				}
			}

			4 -> {
				val a = target as StoreActivity
				a.selectTab(position)

				// getOrNull makes a position past the end of categories do nothing; page 1 is
				// loaded only for a category with no entry in categoryStates.
				a.categories.getOrNull(position)?.category?.let { cat ->
					if (!a.categoryStates.containsKey(cat)) {
						a.loadCategory(1, cat)
					}
				}
			}

			else -> {
				target as WalletActivity
				// The first selection only sets hasLoadedOnce and is not logged; every later
				// selection logs the tab type at that position.
				if (target.hasLoadedOnce) {
					val t = target.tabTypes[position]
					WalletActivity.logEvent(
						"wallet_tab_switch",
						mapOf("tab" to t)
					)
				}
				target.hasLoadedOnce = true
				target.updateTabSelection(position)
				target.updateEmptyState(position)
			}

		}
	}
}
