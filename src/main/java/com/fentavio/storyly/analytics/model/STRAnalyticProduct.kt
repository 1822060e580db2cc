package com.fentavio.storyly.analytics.model

import androidx.annotation.Keep
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

@Keep
data class STRAnalyticProduct(

  /** Product ID */
  var productId: String,

  /** Product Group ID */
  var productGroupId: String,

  /** Product Title */
  var title: String,

  /** Description */
  var desc: String?,

  /** Unit price. Not sales price. */
  var price: Float,

  /** Discount price if available */
  var salesPrice: Float? = null,

  /** quantity of a product for event */
  var quantity: Int = 1
) {
    /**
     * Writes this product into the caller's builder under the request's keys. A null desc or
     * salesPrice is written as JSON null, not left out. Quantity defaults to 1.
     */
    internal fun serialize(jsonBuilder: JsonObjectBuilder) {
        jsonBuilder.put("p_id", productId)
        jsonBuilder.put("p_group_id", productGroupId)
        jsonBuilder.put("title", title)
        jsonBuilder.put("desc", desc)
        jsonBuilder.put("price", price)
        jsonBuilder.put("sales_price", salesPrice)
        jsonBuilder.put("quantity", quantity)
    }

}
