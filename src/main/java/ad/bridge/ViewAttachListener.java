/*
 * Reacts to views being attached to or detached from the window, with type choosing the behaviour
 * and target holding a ViewGroupHolder for type 0 or a LoadedReward for any other type. For type
 * 0, an attach with consent disabled picks a view group near the activity's content view and hooks
 * it through ViewGroupHolder.attach. With consent enabled, an attach instead tears down every view
 * and listener the holder tracks. For other types, attach and detach add and remove the reward's
 * shared layout listener and keep listenerMap in step with the views that carry it.
 */
package ad.bridge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Iterator;

public final class ViewAttachListener implements LoginConfig {
    /**
     * 0 selects the view-group and consent handling; every other value selects the layout-listener
     * handling.
     */
    public final int type;
    public final Object target;

    public ViewAttachListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onViewAttached(View view) {
        switch (this.type) {
            case 0:
                ConsentManager consentManager = ConsentManager.getInstance();
                boolean zIsEnabled;
                // The enabled flag is read under the manager's lock, and the decision below uses
                // that snapshot.
                synchronized (consentManager) {
                    zIsEnabled = consentManager.enabled;
                }
                if (!zIsEnabled) {
                    // When consent is disabled, an attached view that is not a ViewGroup is
                    // ignored.
                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        if (viewGroup.getContext() instanceof Activity) {
                            // If the context is not an Activity, or the content view is missing,
                            // the attached view itself is passed to attach.
                            ViewGroup viewGroup2 = (ViewGroup) ((Activity) viewGroup.getContext()).findViewById(android.R.id.content);
                            if (viewGroup2 != null) {
                                // Walk up from the activity's content view towards the attached view.
                                ViewGroup viewGroup3 = viewGroup2;
                                // viewGroup3 trails one step below viewGroup2. When viewGroup2's
                                // parent is the attached view, the result is the group two levels
                                // under it on the path, or the content view when that is its
                                // direct child. For decor→A→B→content the result is B; if the
                                // attached view is never reached, the topmost ViewGroup ancestor
                                // is used.
                                while (true) {
                                    if (viewGroup2 != null) {
                                        ViewParent parent = viewGroup2.getParent();
                                        if (parent == viewGroup) {
                                            if (viewGroup3 != viewGroup2) {
                                                viewGroup = viewGroup3;
                                                break;
                                            }
                                        } else if (parent instanceof ViewGroup) {
                                            ViewGroup viewGroup4 = (ViewGroup) parent;
                                            viewGroup3 = viewGroup2;
                                            viewGroup2 = viewGroup4;
                                            continue;
                                        }
                                    }
                                    viewGroup = viewGroup2;
                                    break;
                                }
                            }
                        }
                        ViewGroupHolder viewGroupHolder = (ViewGroupHolder) this.target;
                        // The chosen group is attached together with a new type-0
                        // LayoutChangeListener bound to the same holder and group.
                        ViewGroupHolder.attach(viewGroupHolder, viewGroup, new LayoutChangeListener(0, viewGroupHolder, viewGroup));
                    }
                } else {
                    ViewGroupHolder viewGroupHolder = (ViewGroupHolder) this.target;
                    // Cleanup runs only while a listener is registered and holds the holder's lock
                    // throughout. Each tracked view is removed from its parent, the map is
                    // cleared, and the listener is unregistered and nulled, so a repeated attach
                    // does nothing.
                    synchronized (viewGroupHolder) {
                        if (viewGroupHolder.listener != null) {
                            Iterator it = viewGroupHolder.views.keySet().iterator();
                            while (it.hasNext()) {
                                View child = (ViewGroup) it.next();
                                ViewParent parent2 = child.getParent();
                                if (parent2 instanceof ViewGroup) {
                                    ((ViewGroup) parent2).removeView(child);
                                }
                            }
                            viewGroupHolder.views.clear();
                            ViewObserverHub.getInstance().unregister(viewGroupHolder.listener);
                            viewGroupHolder.listener = null;
                        }
                    }
                }
                break;
            default:
                LoadedReward loadedReward = (LoadedReward) this.target;
                // The same layoutListener instance goes on every attached view and is recorded in
                // listenerMap, so the detach branch can remove exactly that listener.
                view.addOnLayoutChangeListener(loadedReward.layoutListener);
                loadedReward.listenerMap.put(view, loadedReward.layoutListener);
                break;
        }
    }

    @Override
    public final void onViewDetached(View view) {
        switch (this.type) {
            case 0:
                // Detach needs no work for type 0; its cleanup happens on attach when consent is
                // enabled.
                break;
            default:
                LoadedReward loadedReward = (LoadedReward) this.target;
                // Removing both the listener and the map entry keeps listenerMap limited to views
                // that still carry the listener.
                view.removeOnLayoutChangeListener(loadedReward.layoutListener);
                loadedReward.listenerMap.remove(view);
                break;
        }
    }

    private void handleView(View view) {
    }
}
