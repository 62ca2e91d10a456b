/*
 * Keeps two shared, mutable lists of item models in a companion object, reachable from anywhere
 * without an instance.
 */
package com.apps.drops.Utils

import com.apps.drops.Models.ItemModel
import com.apps.drops.Models.TranslationFinalModel

import java.util.ArrayList

class Utils {
    
    companion object {
        
        var agricultureItemModels = ArrayList<ItemModel>()
        
        var translatedItemModels = ArrayList<TranslationFinalModel>()
        
    }
}
