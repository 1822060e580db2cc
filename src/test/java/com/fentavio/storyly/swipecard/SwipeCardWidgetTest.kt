/*
 * Drives the swipe card through SwipeCardHarness from start to finish: a load, the empty state and
 * late host hydration, removal by drag and by the icon row, add-to-cart, a tap on the top card,
 * and the single widget view. Each test reads the harness's lists (ready, loads, hydrations,
 * events, carts, actions, tracked) and then inspects the widget's views. Most tests start with
 * loaded(). It shows the widget and waits on the main looper until both ready and loads hold
 * entries. It then lets pending work settle before any view is read.
 */
package com.fentavio.storyly.swipecard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fentavio.storyly.core.analytics.product.STRProductEvent
import com.fentavio.storyly.core.data.model.product.STRCartItem
import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEvent
import com.fentavio.storyly.swipecard.analytics.event.SwipeCardEventPayload
import com.fentavio.storyly.swipecard.data.SwipeCardDataPayload
import com.fentavio.storyly.swipecard.data.model.SwipeCardPayload
import com.fentavio.storyly.swipecard.ui.content.SwipeCardIconsView
import com.fentavio.storyly.swipecard.ui.content.TitleContainerView
import com.fentavio.storyly.swipecard.ui.list.ProductCardView
import com.fentavio.storyly.swipecard.ui.model.SwipeCard
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs of the swipe card, driven through its factory, provider and widget as the placement does. */
@RunWith(RobolectricTestRunner::class)
class SwipeCardWidgetTest {

    private fun SwipeCardHarness.loaded() = apply {
        show()
        awaitOnMain { ready.isNotEmpty() && loads.isNotEmpty() }
        settle()
    }

    /**
     * Each finder expects exactly one matching view in the widget and fails on none or several.
     */
    private val SwipeCardHarness.emptyState get() = widget.findAll<TitleContainerView>().single()
    private val SwipeCardHarness.icons get() = widget.findAll<SwipeCardIconsView>().single()
    /**
     * Adapter position 0 holds the top card of the stack.
     */
    private val SwipeCardHarness.topCard get() = recycler.findViewHolderForAdapterPosition(0)!!.itemView as ProductCardView
    /**
     * Assumes every recorded event is a SwipeCardEventPayload; the cast fails the test on any
     * other.
     */
    private val SwipeCardHarness.cardEvents get() = events.map { (it as SwipeCardEventPayload).event }

    @Test
    fun loadShowsTitleProductCardsAndIcons() = SwipeCardHarness().use { h ->
        h.loaded()
        // ready receives a single value, 360/420.
        assertEquals(listOf(360f / 420f), h.ready)
        assertEquals(
            listOf("p1", "p2", "p3", "p4", "p5", "p6"),
            (h.loads.single() as SwipeCardDataPayload).items.map { it.productId }
        )
        // Six products are loaded, but only p1, p3 and p5, the first of each group, are sent for
        // hydration.
        assertEquals(listOf(listOf("p1", "p3", "p5")), h.hydrations.map { list -> list.map { it.productId } })
        assertEquals("Swipe to like", h.content.titleTextView.text.toString())
        assertEquals("Right for yes, left for no", h.content.descriptionTextView.text.toString())
        // one card per group, the first product of each
        assertEquals(listOf("p1", "p3", "p5"), h.cards.map { it.productId })
        assertEquals(3, h.recycler.childCount)
        val top = h.topCard
        assertEquals("Trail Runner", top.titleTextView.text.toString())
        assertEquals("$69.90", top.priceTextView.text.toString())
        assertEquals("$89.90", top.oldPriceTextView.text.toString())
        // The card lays out with a size, taller than it is wide.
        assertTrue(top.width > 0 && top.height > top.width)
        assertEquals(3, h.icons.childCount)
        h.icons.findAll<ImageView>().forEach { assertNotNull(it.drawable) }
        // With cards present the empty state is fully transparent.
        assertEquals(0f, h.emptyState.alpha)
    }

    @Test
    fun emptyStateShowsUntilTheHostHydratesProducts() = SwipeCardHarness(fallbackProducts = { "[]" }).use { h ->
        h.show()
        awaitOnMain { h.hydrations.isNotEmpty() }
        h.settle()
        // With no products, ready has received nothing and no card is shown.
        assertTrue(h.cards.isEmpty() && h.ready.isEmpty())
        assertEquals(1f, h.emptyState.alpha)
        assertEquals("That's all for today.", h.emptyState.findAll<TextView>().single().text.toString())

        // Hydrating only p4 and p6 fills the stack with them in that order, with City Tote on top,
        // and hides the empty state.
        h.provider.hydrateProducts(SwipeCardSample.products(h.host).filter { it.productId in setOf("p4", "p6") })
        awaitOnMain { h.ready.isNotEmpty() }
        h.settle()
        assertEquals(listOf("p4", "p6"), h.cards.map { it.productId })
        assertEquals("City Tote", h.topCard.titleTextView.text.toString())
        assertEquals(0f, h.emptyState.alpha)
    }

    @Test
    fun swipesAndArrowsRemoveCardsUntilTheStackEnds() = SwipeCardHarness().use { h ->
        h.loaded()
        val viewedAtStart = h.events.size
        // Waits until every event from the load has also been posted, so later counts of events
        // and posts start from the same point.
        awaitOnMain { h.tracked.size == viewedAtStart }
        // A 0.6 drag removes p1 as interested, with fromAction false.
        h.drag(0.6f)
        assertEquals(listOf("p3", "p5"), h.cards.map { it.productId })
        // Icon 0 ignores the top card and icon 2 marks it interested, both with fromAction true;
        // settle(1000) lets each removal finish before the next click.
        h.icons.getChildAt(0).performClick()
        h.settle(1000)
        h.icons.getChildAt(2).performClick()
        h.settle(1000)

        assertTrue(h.cards.isEmpty())
        assertEquals(
            listOf(
                SwipeCardEvent.CardSwipedInterested, SwipeCardEvent.CardViewed,
                SwipeCardEvent.CardSwipedIgnored, SwipeCardEvent.CardViewed,
                SwipeCardEvent.CardSwipedInterested, SwipeCardEvent.CardStackCompleted
            ),
            h.cardEvents.drop(viewedAtStart)
        )
        // Each swipe names the removed card, and each CardViewed names the card then on top.
        // CardStackCompleted names the last card. So p3 and p5 each appear in more than one event.
        val payloads = h.events.drop(viewedAtStart).map { (it as SwipeCardEventPayload).payload!!.card.items!!.single().productId }
        assertEquals(listOf("p1", "p3", "p3", "p5", "p5", "p5"), payloads)
        awaitOnMain { h.tracked.size >= viewedAtStart + 6 }
        // the posts run in parallel, so they arrive in any order
        assertEquals(
            listOf(
                "CardSwipedInterested" to "false", "CardViewed" to null, "CardSwipedIgnored" to "true",
                "CardViewed" to null, "CardSwipedInterested" to "true", "CardStackCompleted" to null
            ).sortedBy { it.toString() },
            h.trackedPayloads.drop(viewedAtStart).map { it.first to it.second["fromAction"]?.toString() }.sortedBy { it.toString() }
        )
        // An empty stack shows the empty state and hides the list.
        assertEquals(1f, h.emptyState.alpha)
        assertEquals(0f, h.recycler.alpha)
    }

    @Test
    fun addToCartAsksTheHostAndReportsItsAnswer() = SwipeCardHarness().use { h ->
        h.loaded()
        // Icon 1 asks the host to add the top card with quantity 1 and hands over both callbacks.
        h.icons.getChildAt(1).performClick()
        val (change, onSuccess, onFail) = h.carts.single()
        assertEquals(STRCartItem(h.cards[0], 1), change)
        // Both callbacks are called in turn, and each becomes its own product event.
        onSuccess!!()
        onFail!!("out of stock")
        h.settle()
        assertEquals(listOf(STRProductEvent.ProductAddToCartSuccess, STRProductEvent.ProductAddToCartFail), h.productEvents)
        awaitOnMain { h.tracked.containsAll(listOf("ProductAdded", "ProductCartAdded", "ProductCartAddFailed")) }
    }

    @Test
    fun clickOnTheTopCardOpensItsProduct() = SwipeCardHarness().use { h ->
        h.loaded()
        h.topCard.performClick()
        // The tap sends the product's URL and a payload holding only that card.
        val (url, payload) = h.actions.single()
        assertEquals("https://shop.example/p/p1", url)
        assertEquals(SwipeCardPayload(SwipeCard(listOf(h.cards[0]))), payload)
        awaitOnMain { "CardClicked" in h.tracked }
    }

    @Test
    fun widgetViewedOnceWhenVisible() = SwipeCardHarness().use { h ->
        h.show(View.INVISIBLE)
        awaitOnMain { h.ready.isNotEmpty() }
        h.settle(2500)
        assertTrue(SwipeCardEvent.SwipeCardViewed !in h.cardEvents)
        // Two visible periods of 2.5 s each still give only one SwipeCardViewed and one
        // WidgetViewed post.
        repeat(2) {
            h.widget.visibility = View.VISIBLE
            h.settle(2500)
            h.widget.visibility = View.INVISIBLE
            h.settle(2500)
        }
        assertEquals(1, h.cardEvents.count { it == SwipeCardEvent.SwipeCardViewed })
        awaitOnMain { "WidgetViewed" in h.tracked }
        assertEquals(1, h.tracked.count { it == "WidgetViewed" })
        val viewed = h.trackedPayloads.single { it.first == "WidgetViewed" }.second
        // The post carries the ids and the widget type as string values.
        assertEquals(listOf("1", "1", "swipe_card"), listOf("swipe_card_id", "w_id", "w_type").map { viewed[it]!!.jsonPrimitive.content })
    }
}
