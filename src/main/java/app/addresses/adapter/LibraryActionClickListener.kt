package app.addresses.adapter

import eu.galdarex.bgrouplibrary.R

import android.view.View
import D2.e_2
import r3.g_2
import r3.h_2
import s3.j_2
import s3.o_2
import s3.t_2
import s3.y
import t2.B_2

/**
 * The types 7 to 11 of ActionClickListener, which the shrinker merged in from ExoPlayer's player
 * view: the track selection and playback settings dialogs and the time bar buttons. They read the
 * player's private state through its shrunk classes, which are not in this build, and no job goes
 * through them, so they stay out of the build.
 */
class LibraryActionClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            7 -> {
                t_2.a(target as t_2)
            }
            8 -> {
                val holder = target as j_2

                // Nothing happens unless holder.g.u0 is set and its g(29) check passes.
                holder.g.u0?.let { callbackHolder ->
                    if ((callbackHolder as e_2).g(29)) {
                        val requestConfig: h_2 = (holder.g.u0 as B_2).J()

                        val sessionHolder = holder.g.u0

                        // A new config is built from the current one and applied before the dialog
                        // closes.
                        val builder = g_2(requestConfig)
                        builder.a(1)
                        builder.e(1)
                        val config2 = h_2(builder)

                        (sessionHolder as B_2).V(config2)
                        val stringRes = holder.g.resources.getString(R.string.option_xml)

                        holder.g.s.e[1] = stringRes
                        holder.g.x.dismiss()
                    }
                }

            }
            9 -> {
                val holder = target as o_2

                val index = holder.c()
                val fragment = holder.K
                val anchorView = fragment.M

                // Indexes 0 and 1 open with t or v anchored to M, and M must be non-null there or
                // !! throws. Any other index only dismisses.
                if (index == 0) {
                    fragment.e(fragment.t, anchorView!!)
                } else if (index == 1) {
                    fragment.e(fragment.v, anchorView!!)
                } else {
                    fragment.x.dismiss()
                }
            }
            10 -> {
                val holder = target as j_2
                val callbackHolder = holder.g.u0
                if (callbackHolder != null && (callbackHolder as e_2).g(29)) {
                    val requestConfig: h_2 = (holder.g.u0 as B_2).J()
                    val sessionHolder = holder.g.u0

                    val builder = g_2(requestConfig)
                    builder.a(3)
                    builder.u = -3
                    val config2 = h_2(builder)

                    (sessionHolder as B_2).V(config2)
                    holder.g.x.dismiss()
                }
            }
            11 -> {
                val holder = target as y

                with(holder) {
                    g()
                    // g() runs for every click. After it, only the next and previous buttons start
                    // q or r.
                    if (view.id == R.id.nextButton) {
                        q.start()
                    } else if (view.id == R.id.previousButton) {
                        r.start()
                    }
                }
            }
        }
    }
}
