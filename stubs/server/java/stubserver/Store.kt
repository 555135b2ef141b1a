// Stand-in for the app's backend server (see StubServer.kt): the wallpaper store, its catalogue
// shipped as store.json, and what each user owns. The app deducts the price itself.
package stubserver

import com.google.gson.JsonObject

internal fun StubServer.storeRoutes() {
    val store = data("store.json").asJsonObject
    val products = store.objects("backgrounds").sortedBy { it["sort"].asInt }
    fun JsonObject.item(u: User) = deepCopy().apply {
        for (k in listOf("imageUrl", "thumbnailUrl")) str(k)?.takeIf { !it.startsWith("http") }?.let { addProperty(k, url + it) }
        addProperty("owned", str("productId") in u.owned)
        u.owned[str("productId")]?.let { addProperty("acquiredAt", it) }
    }
    on("GET api/store/background/list") {
        val list = products.filter { s("category").isNullOrEmpty() || it.str("category") == s("category") }.map { it.item(me) }
        ok(paged(list, i("page"), i("pageSize"), "backgrounds"))
    }
    on("GET api/store/background/categories") {
        ok(mapOf("categories" to store.objects("categories").map { c ->
            c.deepCopy().apply { addProperty("count", products.count { it.str("category") == c.str("category") }) } }))
    }
    on("GET api/store/background/recommend") {
        ok(paged(products.filter { it["recommended"].asBoolean }.map { it.item(me) }, i("page"), i("pageSize"), "backgrounds"))
    }
    on("GET api/store/background/owned") {
        val owned = me.owned.keys.reversed().mapNotNull { id -> products.firstOrNull { it.str("productId") == id }?.item(me) }
        ok(paged(owned, i("page"), i("pageSize"), "backgrounds"))
    }
    on("POST api/store/background/purchase") {
        val product = products.firstOrNull { it.str("productId") == s("productId") } ?: return@on fail(404, "product not found")
        if (s("productId") in me.owned) return@on fail(409, "already owned")
        me.owned[s("productId")!!] = now()
        ok(product.item(me))
    }
}
