/*
 * Runs one branch of a one-argument callback chosen by kind, casting the captured target and the
 * argument to what that branch needs, so a kind paired with the wrong target or argument type
 * throws ClassCastException. Most branches return Unit; kinds 21 and 25 return a string built from
 * an index. Kind 0 shares FileRegistry's static lock and instances map with other code that holds
 * that lock.
 */
package callbacks

import com.usercentrics.sdk.mediation.data.MediationResultPayload
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

import kotlin.jvm.internal.Lambda

/**
 * The kinds of the shrunk build's merged callback that belong to library internals: Usercentrics
 * SDK callbacks and kotlinx.serialization descriptor builders, taken out of [ActionCallback],
 * which keeps the app's own kinds. Nothing in the app constructs these kinds; the shrunk names
 * (C7, Q6, Kb ...) are classes of those libraries that are not in this build, so this file stays
 * out of it.
 */
class LibraryActionCallback(val target: Any?, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
  /**
   * Any kind without its own branch falls to the last one, which casts the target and the argument
   * without checking.
   */
  override operator fun invoke(p: Any?): Any? {
    return when (kind) {
        0 -> {
          // The error is optional: it is passed on only when non-null, but the registry is removed
          // from the shared map in both cases.
          val error = p as Throwable?
          if (error != null) (target as FileRegistry).events.update(
              AppInfoViewHolder(error)
          )
          val lock = FileRegistry.lock
          val registry = target as FileRegistry
          // The map is changed only while holding FileRegistry.lock; the key is the registry
          // file's absolute path.
          synchronized(lock) {
            FileRegistry.instances.remove(registry.file().absolutePath)
          }
          Unit
        }

        1 -> {
          C7.f_2.o(target as C7.f_2, p as List<Nothing>)
          Unit
        }

        3 -> {
          (target as C9.i?)?.onResult(p)
          Unit
        }

        4 -> {
          val listener = p as z6.a_2
          (listener as D6.h_2).c.add(target as D6.k_2)
          Unit
        }

        5 -> {
          val error = p as Q6.f_2
          // The error that is logged is the argument, while the reason below is taken from the
          // target's error text.
          F6.B_2.c()?.e()?.c(
              "Usercentrics SDK was not able to initialize offline, cannot initialize, please make sure the internet connection is fine and retry",
              error,
          )
          val initializeOnlineError = target as Q6.f_2
          // Exact text match: any change in a message's wording sends it to the generic reason.
          // For example, "Something went wrong while fetching the Rule Set." yields "Usercentrics
          // initialization failed: Unable to initialise due to poor or no network connection."
          val reason =
              when (initializeOnlineError.n) {
                "Unable to find available languages, please make sure your settingsID and version are correct." ->
                    "Unable to initialise due to wrong configuration, please make sure your settingsID/ruleSetID is correct."
                "Something went wrong while fetching the Rule Set." ->
                    "Unable to initialise due to poor or no network connection."
                "Something went wrong while fetching the available languages." ->
                    "Unable to initialise due to poor or no network connection."
                "Unable to find the Rule Set, please make sure your ruleSetID is correct." ->
                    "Unable to initialise due to wrong configuration, please make sure your settingsID/ruleSetID is correct."
                else -> "Something went wrong during the initialisation."
              }
          val message = "Usercentrics initialization failed: ".plus(reason)
          F6.B_2.b(Result.failure(Q6.c_2(message, null)))
          Unit
        }

        6 -> {
          (target as F6.L_2).a.b().b(
              A8.b_2(p as MediationResultPayload, 14)
          )
          Unit
        }

        7 -> {
          val error = p as Q6.f_2
          val message = "Unable to fetch language declarations: " + error.n
          (target as F6.N_2).invoke(J8.b_2(message, error))
          Unit
        }

        8 -> {
          (target as Gb.h_2).b()
          Unit
        }

        9 -> {
          val event = p as R7.a_2
          val data = event.b
          val holder = target as H7.j_2
          holder.e = data.c
          holder.h = data.b
          val n = holder.n
          // n is read once, so the null check and the call see the same value.
          if (n != null)
              holder.a(n)
          Unit
        }

        11 -> {
          (p as Kb.a_2).a =
              (target as Ib.a_2).b.descriptor?.annotations ?: emptyList()
          Unit
        }

        12 -> {
          val builder = p as Kb.a_2
          // Two elements, "type" and then "value". The value's serial name wraps the target's
          // text, for example "Shape" becomes "kotlinx.serialization.Polymorphic<Shape>".
          Kb.a_2.a(builder, "type", Mb.m0_2.b)
          Kb.a_2.a(
              builder,
              "value",
              M1.n_2.b(
                  "kotlinx.serialization.Polymorphic<" + (target as Ib.d_2).a.b() + ">",
                  Kb.j_2.b,
                  arrayOf<SerialDescriptor>(),
                  Kb.i.n,
              ),
          )
          // After the elements are added, the builder's list is reset to empty.
          builder.a = emptyList()
          Unit
        }

        13 -> {
          // The argument must be a non-null Boolean, or the cast throws.
          val checked = p as Boolean
          (target as UCSecondLayerFooter).viewModel.d.o = checked
          Unit
        }

        21 -> {
          // For index 2, this yields the third name, then ": ", then text taken from the third
          // element.
          val i = (p as Number).toInt()
          (target as Kb.g_2).f[i] + ": " + (target as Kb.g_2).g[i].a()
        }

        24 -> {
          (p as Kb.a_2).a = emptyList()
          Unit
        }

        25 -> {
          val i = (p as Number).toInt()
          (target as PluginGeneratedSerialDescriptor).e[i] + ": " + (target as PluginGeneratedSerialDescriptor).i(i).a()
        }

        26 -> {
          val builder = p as Kb.a_2
          val serializer = target as Ib.a_2
          // The elements are added in call order (first, second, third), which fixes their indexes
          // 0, 1 and 2.
          Kb.a_2.a(builder, "first", serializer.b.descriptor)
          Kb.a_2.a(builder, "second", (serializer.c as KSerializer<*>).descriptor)
          Kb.a_2.a(builder, "third", (serializer.d as KSerializer<*>).descriptor)
          Unit
        }

        else -> {
          val encoder = target as Ob.m_2
          // The last entry of the encoder's n list, cast to String, is used as the key.
          encoder.M(encoder.n.last() as String, p as kotlinx.serialization.json.b_2)
          Unit
        }
      }
  }
}
