/*
 * One search result: an exhibitor or an activity, identified by its numeric id.
 */
package es.selrorix.feriazaragoza.scenes.search

data class ItemSearchItem(var type:Type,var name:String,var id:Int){
    enum class Type{
        Exhibitor,Activity
    }
}
