// Stand-in for the Material library's search bar, which the served Material version (1.4.0) doesn't have yet (app.dispatch.CallbackDispatcher): a plain view.
package com.google.android.material.search;

public class SearchBar extends android.view.View {
    public SearchBar(android.content.Context context) { super(context); }
}
