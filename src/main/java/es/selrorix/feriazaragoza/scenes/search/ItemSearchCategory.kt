/*
 * A named category of search results, holding its items in list order.
 */
package es.selrorix.feriazaragoza.scenes.search

data class ItemSearchCategory(var name:String,var items:List<ItemSearchItem>)
