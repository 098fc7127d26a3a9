/*
 * Shows a fixed list of reviews in a RecyclerView: each row inflates review_item, the holder looks
 * up its four text views once, and binding fills them from the review at that position.
 */
package reviews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Review

/** The reviews of a product, one row each: headline, stars as a number, author and date, comment. */
class ReviewAdapter(private val context: Context, private val reviews: List<Review>) :
    RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

    class ReviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headline: TextView = view.findViewById(R.id.review_headline)
        val rating: TextView = view.findViewById(R.id.review_rating)
        val author: TextView = view.findViewById(R.id.review_author)
        val comment: TextView = view.findViewById(R.id.review_comment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.review_item, parent, false))

    override fun getItemCount() = reviews.size

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val review = reviews[position]
        holder.headline.text = review.headline
        // Filled stars count the rating as an integer, and empty stars fill up to five but never
        // below zero: a rating of 3 gives three filled and two empty, and 6 gives six filled and
        // none empty.
        holder.rating.text = "★".repeat(review.rating.toInt()) + "☆".repeat((5 - review.rating.toInt()).coerceAtLeast(0))
        // An empty alias or date is dropped, so no stray separator shows.
        holder.author.text = listOf(review.alias, review.formattedDate).filter { it.isNotEmpty() }.joinToString(" · ")
        holder.comment.text = review.comment
    }
}
