package catalog

/** Paging state of one wallpaper category: the last page loaded, the page count, a load in flight. */
class CategoryState {
    var page = 1
    var totalPages = 1
    var isLoading = false
}
