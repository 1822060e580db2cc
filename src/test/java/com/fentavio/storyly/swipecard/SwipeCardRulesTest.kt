/*
 * Checks the swipe card's rules one piece at a time instead of through a full load: drag
 * thresholds through the shared harness, the analytics the adapter sends as cards are removed, how
 * hydrated products are sorted into the groups of the data, and how a product card formats and
 * shows its prices. The content view, adapter and card view are built directly on the Robolectric
 * application context. Their placement formats prices with a US-locale formatter, so 69.9f shows
 * as "$69.90".
 */
package com.fentavio.storyly.swipecard

import android.view.View
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.config.placement.STRProductConfig
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.util.formatter.DefaultPriceFormatter
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.swipecard.analytics.SwipeCardAnalyticRequest
import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEvent
import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEventPayload
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.ui.content.SwipeCardContentView
import com.fentavio.storyly.swipecard.ui.list.ProductCardView
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** The rules the swipe card jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SwipeCardRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Wraps a placement whose only product setting is the US-locale price formatter, so
     * ProductCardView and SwipeCardContentView format prices the same way.
     */
    private val config = SwipeCardWidgetConfig(
        STRPlacementConfig.Builder().setProductConfig(STRProductConfig(DefaultPriceFormatter(Locale.US))).build("t")
    )

    /**
     * Builds a product titled "Title <id>" with a URL ending in the id; salesPrice stays null
     * unless given, and then the card hides its old price.
     */
    private fun product(id: String, group: String, price: Float = 10f, salesPrice: Float? = null) =
        STRProductItem(id, group, "Title $id", "https://shop.example/$id", null, price, salesPrice, null, "USD", null, emptyList())

    @Test
    fun aDragSwipesOnlyPastAQuarterOfTheListWidthAndItsSideDecides() = SwipeCardHarness().use { h ->
        h.show()
        awaitOnMain { h.ready.isNotEmpty() }
        h.settle()
        val before = h.events.size
        // A 0.2 drag to the positive side is too short: all three cards stay and the top card
        // springs back to translationX 0.
        h.drag(0.2f)
        assertEquals(listOf("p1", "p3", "p5"), h.cards.map { it.productId })
        assertEquals(0f, h.recycler.findViewHolderForAdapterPosition(0)!!.itemView.translationX)
        // A 0.3 drag to the negative side removes the top card, and the first event after it is
        // CardSwipedIgnored for p1, so the sign of the drag picks the swipe kind.
        h.drag(-0.3f)
        assertEquals(listOf("p3", "p5"), h.cards.map { it.productId })
        // Counting events into before skips those sent by the load.
        val swiped = h.events.drop(before).first() as SwipeCardEventPayload
        assertEquals(SwipeCardEvent.CardSwipedIgnored, swiped.event)
        assertEquals("p1", swiped.payload!!.card.items!!.single().productId)
    }

    @Test
    fun removalReportsItsSourceTheNextTopCardAndTheEndOfTheStack() {
        val sent = mutableListOf<SwipeCardAnalyticRequest>()
        // The lambda receives every analytic request the content view sends; the cast fails the
        // test on any request of another type.
        val content = SwipeCardContentView(context, config) { request: AnalyticRequest -> sent += request as SwipeCardAnalyticRequest }
        val adapter = content.recyclerView.adapter
        content.items = listOf(product("a", "g"), product("b", "g"), product("c", "g"))
        // Renders each request as event:productId:fromAction and clears the list, so each
        // assertion sees only what the step before it sent; a missing product or fromAction prints
        // as null.
        fun take() = sent.map { "${it.event.name}:${it.product?.productId}:${it.customPayload?.get("fromAction")?.jsonPrimitive?.content}" }
            .also { sent.clear() }
        // Setting items reports the first card as viewed, with no fromAction.
        assertEquals(listOf("CardViewed:a:null"), take())

        // Removing index 1, below the top card, sends only the swipe: the top card is still a, so
        // no CardViewed follows.
        adapter.removeCard(1, isInterested = true, fromAction = true)
        assertEquals(listOf("CardSwipedInterested:b:true"), take())
        // Index 5 lies past the two remaining cards, and removing it sends nothing.
        adapter.removeCard(5, isInterested = true, fromAction = true)
        assertEquals(emptyList<String>(), take())
        // Removing the top card sends its swipe, then CardViewed for c, which is now on top.
        adapter.removeCard(0, isInterested = false, fromAction = false)
        assertEquals(listOf("CardSwipedIgnored:a:false", "CardViewed:c:null"), take())
        // Removing the last card sends its swipe and then CardStackCompleted naming that same
        // card, not another CardViewed.
        adapter.removeCard(0, isInterested = true, fromAction = false)
        assertEquals(listOf("CardSwipedInterested:c:false", "CardStackCompleted:c:null"), take())
    }

    @Test
    fun hydratedProductsAreGroupedOntoTheItemsOfTheirGroup() = SwipeCardHarness(fallbackProducts = { "[]" }).use { h ->
        awaitOnMain { h.hydrations.isNotEmpty() }
        // x9 belongs to g9, a group the data lacks, and is dropped; x2 and x1 both go to g1 in the
        // order given; g2 gets none and stays an empty list.
        h.provider.hydrateProducts(listOf(product("x2", "g1"), product("x9", "g9"), product("x1", "g1"), product("x5", "g3")))
        awaitOnMain { h.provider.resultFlow.value?.isComplete == true }
        val items = h.provider.resultFlow.value!!.swipeCardData!!.items!!
        assertEquals(
            mapOf("g1" to listOf("x2", "x1"), "g2" to emptyList(), "g3" to listOf("x5")),
            items.entries.associate { (info, products) -> info.productGroupId to products.map { it.productId } }
        )

        h.provider.hydrateProducts(listOf(product("x9", "g9")))
        // isComplete turned true above even though g2 was empty; with only an unknown group it
        // turns false and every group is emptied, so a new hydration replaces the earlier matches
        // instead of adding to them.
        awaitOnMain { h.provider.resultFlow.value?.isComplete == false }
        assertTrue(h.provider.resultFlow.value!!.swipeCardData!!.items!!.values.all { it.isEmpty() })
    }

    @Test
    fun cardPricesAreFormattedWithTheSalePriceFirst() {
        val card = ProductCardView(context, config)
        // The sale price goes to the main price view and the regular price to the old price view,
        // which is shown.
        card.bindItem(product("a", "g", price = 89.9f, salesPrice = 69.9f))
        assertEquals("$69.90" to "$89.90", card.priceTextView.text.toString() to card.oldPriceTextView.text.toString())
        assertEquals(View.VISIBLE, card.oldPriceTextView.visibility)

        // Without a sales price only the regular price shows, and the old price view is gone.
        card.bindItem(product("b", "g", price = 45f))
        assertEquals("$45.00", card.priceTextView.text.toString())
        assertEquals(View.GONE, card.oldPriceTextView.visibility)

        // Preset formattedPrice and formattedSalesPrice are shown exactly as given, without going
        // through the formatter.
        card.bindItem(product("c", "g", price = 20f, salesPrice = 15f).apply {
            formattedPrice = "20 dollars"
            formattedSalesPrice = "15 dollars"
        })
        assertEquals("15 dollars" to "20 dollars", card.priceTextView.text.toString() to card.oldPriceTextView.text.toString())
        assertFalse(card.oldPriceTextView.visibility == View.GONE)
    }
}
